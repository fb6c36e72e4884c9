/*
 * Supplies Koin with an AndroidAnalyticsDataSource by calling its no-argument constructor,
 * resolving nothing from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for AndroidAnalyticsDataSource
 */
internal object AndroidAnalyticsDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidAnalyticsDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): AndroidAnalyticsDataSource {
        // Each call builds a new instance; any reuse depends on how this definition is registered.
        return AndroidAnalyticsDataSource()
    }
}
