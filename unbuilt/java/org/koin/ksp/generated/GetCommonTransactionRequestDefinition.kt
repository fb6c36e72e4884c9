/*
 * Koin definition that constructs GetCommonTransactionRequest from the DeviceInfoRepository found
 * in the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCommonTransactionRequestDefinition : Function2<Scope,ParametersHolder,GetCommonTransactionRequest> {
  /**
   * Positional argument. If DeviceInfoRepository is unbound, Koin throws instead of constructing
   * the request.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetCommonTransactionRequest =
    GetCommonTransactionRequest(
    scope.get<DeviceInfoRepository>())
}
