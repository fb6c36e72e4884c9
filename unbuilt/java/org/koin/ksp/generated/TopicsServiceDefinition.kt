/*
 * Provides a TopicsService to Koin by resolving a Context and an ISDKDispatchers from the scope
 * and handing them to the held KoinModule's topicsService factory.
 */
package org.koin.ksp.generated

import android.content.Context

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for TopicsService
 */
internal class TopicsServiceDefinition(
    private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, TopicsService> {
    override fun invoke(scope: Scope, it: ParametersHolder): TopicsService {
        // It takes the same two dependencies as the measurements definition, each looked up by
        // type alone.
        return moduleInstance.topicsService(
            scope.get<Context>(Context::class, null, null),
            scope.get<ISDKDispatchers>(ISDKDispatchers::class, null, null)
        )
    }
}
