/*
 * Koin definition that produces the GL info DataStore of ByteStringStore by calling the
 * KoinModule's three-argument glInfoDataStore.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import unnamed.ByteStringStoreOuterClass

internal class GlInfoDataStoreWithContext(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * The three lookups are positional: an unqualified value, the binding named "io_dispatcher" and
   * the binding named "glinfo". Their types come from the method's parameters, so changing that
   * signature changes what Koin looks up.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
      moduleInstance.glInfoDataStore(
      scope.get(qualifier=null, parameters=null),
      scope.get(qualifier=StringQualifier("io_dispatcher"), parameters=null),
      scope.get(qualifier=StringQualifier("glinfo"), parameters=null),
    )
}
