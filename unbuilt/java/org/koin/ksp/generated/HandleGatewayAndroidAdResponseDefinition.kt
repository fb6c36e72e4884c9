package org.koin.ksp.generated

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object HandleGatewayAndroidAdResponseDefinition : Function2<Scope, ParametersHolder, HandleGatewayAndroidAdResponse> {
  /**
   * The dispatcher is looked up under the name "default_dispatcher", so an unnamed
   * CoroutineDispatcher definition does not satisfy it. Renaming this qualifier breaks resolution
   * unless the registration is renamed too. The other thirteen dependencies are unqualified,
   * including AdPlayerScope. Every invocation therefore needs all fourteen registered in the
   * scope.
   */
  override operator fun invoke(factory: Scope, it: ParametersHolder): HandleGatewayAndroidAdResponse = HandleGatewayAndroidAdResponse(factory.get(AdRepository::class, null, null), factory.get(AndroidGetWebViewContainerUseCase::class, null, null), factory.get(GetWebViewBridgeUseCase::class, null, null), factory.get(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null), factory.get(DeviceInfoRepository::class, null, null), factory.get(HandleInvocationsFromAdViewer::class, null, null), factory.get(SessionRepository::class, null, null), factory.get(CampaignRepository::class, null, null), factory.get(ExecuteAdViewerRequest::class, null, null), factory.get(SendDiagnosticEvent::class, null, null), factory.get(GetOperativeEventApi::class, null, null), factory.get(GetLatestWebViewConfiguration::class, null, null), factory.get(AdPlayerScope::class, null, null), factory.get(OpenMeasurementRepository::class, null, null))
}
