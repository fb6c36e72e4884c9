/*
 * Supplies a CoroutineDispatcher to Koin by forwarding to KoinModule.mainDispatcher.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that provides the main dispatcher from [KoinModule.mainDispatcher].
 */
internal class MainDispatcherFactory(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, CoroutineDispatcher> {
    /**
     * Nothing is taken from the scope here, so no other binding has to be registered for this to
     * resolve.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): CoroutineDispatcher =
        moduleInstance.mainDispatcher()
}
