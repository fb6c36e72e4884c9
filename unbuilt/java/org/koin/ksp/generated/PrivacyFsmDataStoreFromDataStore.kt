/*
 * Adapts the DataStore registered under the "privacy_fsm.pb" qualifier into a ByteStringDataSource
 * by acting as a Koin factory function that passes it to KoinModule.privacyFsmDataStore.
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
 * Koin definition that wraps the "privacy_fsm.pb" data store through [KoinModule.privacyFsmDataStore].
 */
internal class PrivacyFsmDataStoreFromDataStore(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
    /**
     * The store must be bound under exactly "privacy_fsm.pb". The "privacy.pb" store has the same
     * type but will not match, and a missing binding makes Koin's get throw.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
        moduleInstance.privacyFsmDataStore(
            scope.get<DataStore<ByteStringStore>>(qualifier = StringQualifier(value = "privacy_fsm.pb")),
        )
}
