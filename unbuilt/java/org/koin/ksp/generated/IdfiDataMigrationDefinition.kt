/*
 * Koin definition that asks the KoinModule for a DataMigration over ByteStringStore, passing it
 * the Android Context resolved from the scope.
 */
package org.koin.ksp.generated

import android.content.Context

import androidx.datastore.core.DataMigration

import com.unity3d.services.core.di.KoinModule

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import unnamed.ByteStringStoreOuterClass

/**
 * Keeps the KoinModule whose idfiDataMigration method performs the construction.
 */
internal class IdfiDataMigrationDefinition(
        val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, DataMigration<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * The Context is looked up by KClass with no qualifier and no parameters.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): DataMigration<ByteStringStoreOuterClass.ByteStringStore> =
		moduleInstance.idfiDataMigration(scope.get<Context>(Context::class, null, null))
}
