/*
 * Koin definition that wires GetAndroidAdDataRefreshRequest to four dependencies from the scope:
 * the universal request builder and the session, device info and campaign repositories.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidAdDataRefreshRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdDataRefreshRequest> {
  // Named arguments tie each lookup to its constructor parameter, so these lines can be reordered.
  // A missing binding for any of the four types makes Koin throw.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidAdDataRefreshRequest	=GetAndroidAdDataRefreshRequest(
  getUniversalRequestForPayLoad = scope.get<GetUniversalRequestForPayLoad>(),
  sessionRepository = scope.get<SessionRepository>(),
  deviceInfoRepository = scope.get<DeviceInfoRepository>(),
  campaignRepository = scope.get<CampaignRepository>()
  )
}
