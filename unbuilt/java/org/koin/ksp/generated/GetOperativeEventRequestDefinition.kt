/*
 * Koin definition that builds GetOperativeEventRequest from a GetByteStringId and the device info,
 * session and campaign repositories in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetOperativeEventRequestDefinition : Function2<Scope,ParametersHolder,GetOperativeEventRequest> {
  /**
   * Arguments are positional, so this order has to track the constructor's parameter order. The
   * ParametersHolder is not used.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetOperativeEventRequest =
    GetOperativeEventRequest(
    scope.get<GetByteStringId>(),
    scope.get<DeviceInfoRepository>(),
    scope.get<SessionRepository>(),
    scope.get<CampaignRepository>())
}
