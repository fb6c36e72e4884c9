/*
 * Builds the privacy FSM DataStore<ByteStringStore> from the Android Context and the IO
 * dispatcher, both resolved from the Koin scope, by calling KoinModule.privacyFsmDataStore.
 */
package org.koin.ksp.generated

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.services.core.di.KoinModule

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

import unnamed.ByteStringStoreOuterClass.ByteStringStore

/**
 * Koin definition that builds the privacy FSM data store through [KoinModule.privacyFsmDataStore].
 */
internal class PrivacyFsmDataStoreWithContext(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStore>> {
    /**
     * Same dependencies as the privacy store: an unqualified Context, then the dispatcher named
     * "io_dispatcher", with no migration. If either binding is missing, Koin throws before the
     * store is created.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStore> =
        moduleInstance.privacyFsmDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(qualifier = StringQualifier(value = "io_dispatcher")),
        )
}
