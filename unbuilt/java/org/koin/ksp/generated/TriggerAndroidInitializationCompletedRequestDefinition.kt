/*
 * Gives Koin a stateless factory that builds TriggerAndroidInitializationCompletedRequest from
 * four scope lookups and ignores the parameters.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TriggerAndroidInitializationCompletedRequestDefinition : Function2<Scope, ParametersHolder,
    TriggerAndroidInitializationCompletedRequest> {
  /**
   * GetRequestPolicy is taken under "init_req", the same qualifier
   * InitializeAndroidBoldSDKDefinition uses, so the completion request uses the initialization
   * policy definition. GatewayClient and SendDiagnosticEvent resolve through the same unqualified
   * definitions the initializer uses.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): TriggerAndroidInitializationCompletedRequest =
      TriggerAndroidInitializationCompletedRequest(
    getInitializationCompletedRequest = scope.get<GetInitializationCompletedRequest>(null, null),
    getRequestPolicy = scope.get<GetRequestPolicy>(qualifier=(org.koin.core.qualifier.StringQualifier("init_req")),null),
    gatewayClient = scope.get<GatewayClient>(null, null),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>(null, null),
  )
}
