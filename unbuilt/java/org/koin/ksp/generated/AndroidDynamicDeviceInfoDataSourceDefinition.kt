/*
 * Lets Koin build an AndroidDynamicDeviceInfoDataSource by resolving an Android Context and a
 * LifecycleDataSource from the scope and handing them to its constructor.
 */
package org.koin.ksp.generated

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for AndroidDynamicDeviceInfoDataSource
 */
internal object AndroidDynamicDeviceInfoDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidDynamicDeviceInfoDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): AndroidDynamicDeviceInfoDataSource {
        // LifecycleDataSource is requested by its declared type, so whichever implementation the
        // scope binds to that type is injected.
        return AndroidDynamicDeviceInfoDataSource(
            scope.get<Context>(Context::class, null, null),
            scope.get<LifecycleDataSource>(LifecycleDataSource::class, null, null)
        )
    }
}
