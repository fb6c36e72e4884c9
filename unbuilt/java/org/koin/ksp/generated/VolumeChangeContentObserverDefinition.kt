/*
 * Koin factory for VolumeChangeContentObserver that ignores the scope and parameters and calls the
 * no-argument constructor, returning a new observer each time invoke is called.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.device.VolumeChangeContentObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VolumeChangeContentObserver_b3b2a12876450c6fffccb1817bfffb84 :
        Function2<Scope, ParametersHolder, VolumeChangeContentObserver> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VolumeChangeContentObserver =
            VolumeChangeContentObserver()
}
