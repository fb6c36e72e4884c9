/*
 * Adapts the DataStore registered under the "auid.pb" qualifier into a ByteStringDataSource by
 * acting as a Koin factory function that passes it to KoinModule.auidDataStore.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

import unnamed.ByteStringStoreOuterClass.ByteStringStore

/**
 * Koin definition that wraps the "auid.pb" data store through [KoinModule.auidDataStore].
 */
internal class AuidDataStoreFromDataStore(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
    /**
     * Resolves by type and qualifier together. A DataStore<ByteStringStore> must be bound under
     * "auid.pb" in this scope, or Koin's get throws before auidDataStore is called.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
        moduleInstance.auidDataStore(
            scope.get<DataStore<ByteStringStore>>(qualifier = StringQualifier(value = "auid.pb")),
        )
}
