/*
 * Adapts the DataStore registered under the "native_configuration.pb" qualifier into a
 * ByteStringDataSource by acting as a Koin factory function that passes it to
 * KoinModule.nativeConfigurationDataStore.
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
 * Koin definition that wraps the "native_configuration.pb" data store through [KoinModule.nativeConfigurationDataStore].
 */
internal class NativeConfigurationDataStoreFromDataStore(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
    /**
     * The qualifier string must match the one the store was registered under, character for
     * character. Otherwise Koin's get throws before nativeConfigurationDataStore runs.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
        moduleInstance.nativeConfigurationDataStore(
            scope.get<DataStore<ByteStringStore>>(qualifier = StringQualifier(value = "native_configuration.pb")),
        )
}
