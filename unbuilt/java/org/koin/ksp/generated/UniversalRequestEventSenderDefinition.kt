/*
 * Builds a UniversalRequestEventSender from the scope's unqualified GatewayClient and
 * HandleGatewayEventResponse, passed in constructor order; the parameters holder is ignored.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UniversalRequestEventSenderDefinition: Function2<Scope, ParametersHolder, UniversalRequestEventSender> {
  /**
   * Both lookups pass the class, a null qualifier and null parameters, so Koin picks each
   * dependency by type alone.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = UniversalRequestEventSender(
		scope.get<GatewayClient>(GatewayClient::class, null, null),
		scope.get<HandleGatewayEventResponse>(HandleGatewayEventResponse::class, null, null)
	)
}
