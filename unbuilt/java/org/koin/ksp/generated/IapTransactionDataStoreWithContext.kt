/*
 * Koin definition that builds the IAP transaction DataStore of ByteStringStore through the
 * two-argument iapTransactionDataStore.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import unnamed.ByteStringStoreOuterClass

internal class IapTransactionDataStoreWithContext(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * The first argument is an unqualified lookup whose type comes from the method signature. The
   * second is the "io_dispatcher" binding; unlike the GL info variant, no third named value is
   * passed.
   */
  override
      fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
      moduleInstance.iapTransactionDataStore(scope.get(qualifier=null, parameters=null),
      scope.get(qualifier=StringQualifier("io_dispatcher"), parameters=null))
}
