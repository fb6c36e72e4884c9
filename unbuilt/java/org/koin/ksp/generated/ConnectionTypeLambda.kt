/*
 * Builds the connection-type ExposedFunction by resolving DeviceInfoRepository from the given Koin
 * scope and passing it to getConnectionType.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.exposure.getConnectionType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionTypeLambda: Function2<Scope, ParametersHolder, ExposedFunction> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ExposedFunction {
        // Koin throws here if this scope has no DeviceInfoRepository definition.
        val arg0 = scope.get<DeviceInfoRepository>()
        return getConnectionType(arg0)
    }
}
