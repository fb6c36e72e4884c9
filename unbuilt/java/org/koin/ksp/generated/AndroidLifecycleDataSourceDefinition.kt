/*
 * Supplies Koin with an AndroidLifecycleDataSource through its no-argument constructor; nothing is
 * resolved from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for AndroidLifecycleDataSource
 */
internal object AndroidLifecycleDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidLifecycleDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): AndroidLifecycleDataSource {
        // Each call creates a new instance; sharing depends on the registration.
        return AndroidLifecycleDataSource()
    }
}
