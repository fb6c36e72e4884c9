/*
 * Adapts the DataStore registered under the "idfi.pb" qualifier into a ByteStringDataSource by
 * acting as a Koin factory function that passes it to KoinModule.idfiDataStore.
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
 * Koin definition that wraps the "idfi.pb" data store through [KoinModule.idfiDataStore].
 */
internal class IdfiDataStoreFromDataStore(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
    /**
     * Needs a DataStore<ByteStringStore> bound under exactly "idfi.pb". Another store of the same
     * type under a different qualifier will not match, and Koin's get throws.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
        moduleInstance.idfiDataStore(
            scope.get<DataStore<ByteStringStore>>(qualifier = StringQualifier(value = "idfi.pb")),
        )
}
