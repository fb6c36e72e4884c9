/*
 * Koin definition that creates HandleGatewayAndroidEventResponse through its no-argument
 * constructor.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HandleGatewayAndroidEventResponseDefinition : Function2<Scope,ParametersHolder,HandleGatewayAndroidEventResponse> {
  /**
   * Neither the scope nor the ParametersHolder is consulted.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): HandleGatewayAndroidEventResponse = HandleGatewayAndroidEventResponse()
}
