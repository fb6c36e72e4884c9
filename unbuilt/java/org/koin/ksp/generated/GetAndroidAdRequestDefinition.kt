package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetAndroidAdRequest; all five dependencies come from the one scope passed to invoke.
 */
internal object GetAndroidAdRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdRequest> {
  // Every get here is unqualified, so each type resolves to its unqualified definition; named
  // arguments tie each value to its parameter regardless of position.
  override operator fun invoke(_scope: Scope, it: ParametersHolder): GetAndroidAdRequest	=GetAndroidAdRequest(
  getUniversalRequestForPayLoad = _scope.get<GetUniversalRequestForPayLoad>(),
  sessionRepository = _scope.get<SessionRepository>(),
  deviceInfoRepository = _scope.get<DeviceInfoRepository>(),
  campaignRepository = _scope.get<CampaignRepository>(),
  webviewConfigurationDataSource = _scope.get<WebviewConfigurationDataSource>()
  )
}
