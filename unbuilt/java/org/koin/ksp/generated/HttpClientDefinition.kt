/*
 * Produces an HttpClient for Koin by delegating to the provideHttpClient factory method of a
 * KoinModule instance held from construction. Unlike the object definitions, this is a class,
 * because the factory is called on that module instance.
 */
package org.koin.ksp.generated

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for HttpClient
 */
internal class HttpClientDefinition(
    private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, HttpClient> {
    override fun invoke(scope: Scope, it: ParametersHolder): HttpClient {
        // Five dependencies are resolved by type in the listed order and passed by position, so
        // any reordering here must match the parameter order of provideHttpClient.
        return moduleInstance.provideHttpClient(
            scope.get<ConfigFileFromLocalStorage>(ConfigFileFromLocalStorage::class, null, null),
            scope.get<AlternativeFlowReader>(AlternativeFlowReader::class, null, null),
            scope.get<ISDKDispatchers>(ISDKDispatchers::class, null, null),
            scope.get<SendDiagnosticEvent>(SendDiagnosticEvent::class, null, null),
            scope.get<Context>(Context::class, null, null)
        )
    }
}
