/*
 * Koin definition that wraps the KoinModule's iapTransactionDataStore method to yield a
 * ByteStringDataSource for IAP transactions.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal class IapTransactionDataStoreFromDataStore(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
  /**
   * The one-argument overload receives the binding named "iap_transaction.pb", with its type
   * inferred from that parameter.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
      moduleInstance.iapTransactionDataStore(
      scope.get(qualifier=StringQualifier("iap_transaction.pb"), parameters=null))
}
