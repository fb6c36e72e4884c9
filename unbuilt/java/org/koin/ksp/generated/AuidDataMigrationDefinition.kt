/*
 * Builds the ByteStringStore DataMigration for Koin by calling auidDataMigration on the KoinModule
 * this factory holds, passing it the Context resolved from the scope.
 */
package org.koin.ksp.generated

import android.content.Context
import androidx.datastore.core.DataMigration
import com.unity3d.services.core.di.KoinModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.ByteStringStoreOuterClass

/**
 * Takes the module as a constructor argument because invoke needs that instance to build the
 * migration.
 */
internal class AuidDataMigration_7eecf9a0db523beffd3b5c717b52e932(
        private val module: KoinModule,
) : Function2<Scope, ParametersHolder, DataMigration<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataMigration<ByteStringStoreOuterClass.ByteStringStore> =
            module.auidDataMigration(scope.get<Context>())
}
