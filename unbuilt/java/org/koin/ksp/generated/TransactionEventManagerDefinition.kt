/*
 * Builds a TransactionEventManager for Koin from six scope lookups in constructor order. Two are
 * qualified: the CoroutineScope named transaction_scope and the ByteStringDataSource named
 * iap_transaction.pb; the other four resolve by type alone.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object TransactionEventManagerDefinition : Function2<Scope, ParametersHolder, TransactionEventManager> {
  /**
   * The qualifier strings must match the names used where those definitions are declared, since
   * Koin keys qualified entries by type plus name and an unmatched pair fails at resolution.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): TransactionEventManager =    TransactionEventManager(scope.get<CoroutineScope>(StringQualifier("transaction_scope")),
  scope.get<StoreMonitor>(),
  scope.get<GetTransactionData>(),
  scope.get<GetTransactionRequest>(),
  scope.get<TransactionEventRepository>(),
  scope.get<ByteStringDataSource>(StringQualifier("iap_transaction.pb")))  }
