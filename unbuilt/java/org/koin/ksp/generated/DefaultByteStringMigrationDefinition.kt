/*
 * Koin definition that delegates to a KoinModule method to supply the DataMigration applied to the
 * ByteStringStore data store.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataMigration

import com.unity3d.services.core.di.KoinModule

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import unnamed.ByteStringStoreOuterClass

/**
 * Keeps the module so that each invoke can forward to its provider method.
 */
internal class DefaultByteStringMigrationDefinition(
  private val module: KoinModule,
) : Function2<Scope, ParametersHolder, DataMigration<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * Neither the scope nor the parameters are read; the module method alone supplies the result.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): DataMigration<ByteStringStoreOuterClass.ByteStringStore> =
      module.defaultByteStringMigration()
}
