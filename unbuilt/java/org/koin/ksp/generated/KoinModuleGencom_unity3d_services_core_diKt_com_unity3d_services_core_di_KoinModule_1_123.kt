package org.koin.ksp.generated

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModuleGencom_unity3d_services_core_diKt_com_unity3d_services_core_di_KoinModule_1_123 : Function2<Scope,ParametersHolder,HandleGatewayAndroidEventResponse> {
  /**
   * Has no constructor arguments, so this factory never reads the scope and cannot fail on a
   * missing definition.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): HandleGatewayAndroidEventResponse = HandleGatewayAndroidEventResponse()
}
