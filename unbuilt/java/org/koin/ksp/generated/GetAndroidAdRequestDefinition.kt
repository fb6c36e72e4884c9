/*
 * Koin definition that assembles GetAndroidAdRequest from five scope lookups: the universal
 * request builder, the session, device info and campaign repositories, and the webview
 * configuration data source.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidAdRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdRequest> {
  // Unlike the ad data refresh request definition, this one also needs
  // WebviewConfigurationDataSource. Every lookup here is unqualified and fails with a Koin
  // exception if its type has no binding.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidAdRequest	=GetAndroidAdRequest(
  getUniversalRequestForPayLoad = scope.get<GetUniversalRequestForPayLoad>(),
  sessionRepository = scope.get<SessionRepository>(),
  deviceInfoRepository = scope.get<DeviceInfoRepository>(),
  campaignRepository = scope.get<CampaignRepository>(),
  webviewConfigurationDataSource = scope.get<WebviewConfigurationDataSource>()
  )
}
