/*
 * Returns the storage-deleting ExposedFunction from deleteStorage for any scope; no dependency is
 * resolved, so the result does not depend on the scope's contents.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.domain.exposure.deleteStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteStorageLambda: Function2<Scope, ParametersHolder, ExposedFunction> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ExposedFunction {
        return deleteStorage()
    }
}
