/*
 * Adapts the DataStore registered under the "privacy.pb" qualifier into a ByteStringDataSource by
 * acting as a Koin factory function that passes it to KoinModule.privacyDataStore.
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
 * Koin definition that wraps the "privacy.pb" data store through [KoinModule.privacyDataStore].
 */
internal class PrivacyDataStoreFromDataStore(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
    /**
     * Resolves by type and qualifier. A DataStore<ByteStringStore> bound under "privacy.pb" must
     * exist in this scope, or Koin's get throws.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
        moduleInstance.privacyDataStore(
            scope.get<DataStore<ByteStringStore>>(qualifier = StringQualifier(value = "privacy.pb")),
        )
}
