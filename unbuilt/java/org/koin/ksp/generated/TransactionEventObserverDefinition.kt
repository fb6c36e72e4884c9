/*
 * Wires a TransactionEventObserver from six scope lookups in constructor order, three of them
 * qualified: the default_dispatcher CoroutineDispatcher, the other_req GetRequestPolicy and the
 * iap_transaction.pb ByteStringDataSource.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object TransactionEventObserverDefinition: Function2<Scope, ParametersHolder, TransactionEventObserver> {
  /**
   * The iap_transaction.pb data source is the same qualified entry the TransactionEventManager
   * definition asks for, so whether both share one instance depends on how that entry is declared,
   * single or factory. Incoming parameters are not forwarded.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = TransactionEventObserver(
		scope.get<GetUniversalRequestForPayLoad>(GetUniversalRequestForPayLoad::class, null, null),
		scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null),
		scope.get<TransactionEventRepository>(TransactionEventRepository::class, null, null),
		scope.get<GatewayClient>(GatewayClient::class, null, null),
		scope.get<GetRequestPolicy>(GetRequestPolicy::class, StringQualifier("other_req"), null),
		scope.get<ByteStringDataSource>(ByteStringDataSource::class, StringQualifier("iap_transaction.pb"), null)
	)
}
