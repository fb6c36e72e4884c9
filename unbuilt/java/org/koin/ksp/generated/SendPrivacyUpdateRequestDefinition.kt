/*
 * Builds SendPrivacyUpdateRequest for Koin from three scope lookups and leaves the passed
 * parameters unused.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendPrivacyUpdateRequestDefinition : Function2<Scope, ParametersHolder, SendPrivacyUpdateRequest> {
  /**
   * The request policy used here is the one qualified "other_req", not the "init_req" policy the
   * initialization requests take, so privacy updates follow their own policy definition.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): SendPrivacyUpdateRequest = SendPrivacyUpdateRequest(
    getPrivacyUpdateRequest = scope.get<GetPrivacyUpdateRequest>(null, null),
    getRequestPolicy = scope.get<GetRequestPolicy>(qualifier=(org.koin.core.qualifier.StringQualifier("other_req")),null),
    gatewayClient = scope.get<GatewayClient>(null, null),
  )
}
