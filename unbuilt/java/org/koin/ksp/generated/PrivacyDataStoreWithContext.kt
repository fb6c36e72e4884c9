/*
 * Builds the privacy DataStore<ByteStringStore> from the Android Context and the IO dispatcher,
 * both resolved from the Koin scope, by calling KoinModule.privacyDataStore.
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
 * Koin definition that builds the privacy data store through [KoinModule.privacyDataStore].
 */
internal class PrivacyDataStoreWithContext(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStore>> {
    /**
     * No migration is requested. The Context is resolved without a qualifier, and the dispatcher
     * only under "io_dispatcher", so any other dispatcher binding is ignored.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStore> =
        moduleInstance.privacyDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(qualifier = StringQualifier(value = "io_dispatcher")),
        )
}
