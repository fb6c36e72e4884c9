/*
 * Builds the AUID DataStore<ByteStringStore> by taking the Android Context, the IO dispatcher and
 * one migration from the Koin scope and passing them to KoinModule.auidDataStore.
 */
package org.koin.ksp.generated

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.services.core.di.KoinModule

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

import unnamed.ByteStringStoreOuterClass.ByteStringStore

/**
 * Koin definition that builds the AUID data store, with its migration, through [KoinModule.auidDataStore].
 */
internal class AuidDataStoreWithContext(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStore>> {
    /**
     * Arguments resolve left to right: the unqualified Context, then the dispatcher named
     * "io_dispatcher", then the migration named "supersonic_shared_preferen". If any binding is
     * missing, Koin throws and the store is never built.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStore> =
        moduleInstance.auidDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(qualifier = StringQualifier(value = "io_dispatcher")),
            scope.get<DataMigration<ByteStringStore>>(qualifier = StringQualifier(value = "supersonic_shared_preferen")),
            )
}
