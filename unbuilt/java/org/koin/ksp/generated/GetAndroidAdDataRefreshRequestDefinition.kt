package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetAndroidAdDataRefreshRequest from four dependencies looked up in the scope Koin passes
 * in.
 */
internal object GetAndroidAdDataRefreshRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdDataRefreshRequest> {
  // Arguments are evaluated in written order, so a missing definition throws at the first failing
  // get and the later ones are never requested.
  override operator fun invoke(_scope: Scope, it: ParametersHolder): GetAndroidAdDataRefreshRequest	=GetAndroidAdDataRefreshRequest(
  getUniversalRequestForPayLoad = _scope.get<GetUniversalRequestForPayLoad>(),
  sessionRepository = _scope.get<SessionRepository>(),
  deviceInfoRepository = _scope.get<DeviceInfoRepository>(),
  campaignRepository = _scope.get<CampaignRepository>()
  )
}
