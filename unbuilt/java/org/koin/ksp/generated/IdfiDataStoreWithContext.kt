/*
 * Builds the IDFI DataStore<ByteStringStore> from the Android Context, the IO dispatcher and two
 * migrations, all resolved from the Koin scope and passed to KoinModule.idfiDataStore.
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
 * Koin definition that builds the IDFI data store, with its migrations, through [KoinModule.idfiDataStore].
 */
internal class IdfiDataStoreWithContext(
    private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStore>> {
    /**
     * Both migrations have the identical type DataMigration<ByteStringStore>, so only their
     * qualifiers tell them apart. The "unityads-installinfo" migration goes in the third position
     * and "default-migration" in the fourth, and swapping the qualifiers would still compile.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStore> =
        moduleInstance.idfiDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(qualifier = StringQualifier(value = "io_dispatcher")),
            scope.get<DataMigration<ByteStringStore>>(qualifier = StringQualifier(value = "unityads-installinfo")),
            scope.get<DataMigration<ByteStringStore>>(qualifier = StringQualifier(value = "default-migration")),
            )
}
