/*
 * Exposes the CoroutineDispatcher returned by the held KoinModule's ioDispatcher method as a Koin
 * definition; nothing is resolved from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for IoDispatcher
 */
internal class IoDispatcherDefinition(
    private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, CoroutineDispatcher> {
    override fun invoke(scope: Scope, it: ParametersHolder): CoroutineDispatcher {
        return moduleInstance.ioDispatcher()
    }
}
