/*
 * Builds the native configuration DataStore<ByteStringStore> from the Android Context and the IO
 * dispatcher, both resolved from the Koin scope, by calling
 * KoinModule.nativeConfigurationDataStore.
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
 * Koin definition that builds the native configuration data store through [KoinModule.nativeConfigurationDataStore].
 */
internal class NativeConfigurationDataStoreWithContext(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStore>> {
    /**
     * Unlike the AUID and IDFI stores, this one is given no DataMigration, only the unqualified
     * Context and then the dispatcher named "io_dispatcher".
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStore> =
        moduleInstance.nativeConfigurationDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(qualifier = StringQualifier(value = "io_dispatcher")),
        )
}
