/*
 * Koin definition that constructs HandleGatewayAndroidAdResponse by resolving fourteen
 * collaborators from the calling scope. They include repositories for ads, device info, sessions,
 * campaigns and open measurement, webview container and bridge use cases, diagnostic and operative
 * event helpers, and an AdPlayerScope.
 */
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
   * All fourteen arguments are positional and use the untyped get(KClass, qualifier, parameters)
   * form, so their order must match the constructor exactly. Only the CoroutineDispatcher carries
   * a qualifier, "default_dispatcher". A missing binding for any of these types aborts
   * construction with a Koin exception.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): HandleGatewayAndroidAdResponse = HandleGatewayAndroidAdResponse(scope.get(AdRepository::class, null, null), scope.get(AndroidGetWebViewContainerUseCase::class, null, null), scope.get(GetWebViewBridgeUseCase::class, null, null), scope.get(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null), scope.get(DeviceInfoRepository::class, null, null), scope.get(HandleInvocationsFromAdViewer::class, null, null), scope.get(SessionRepository::class, null, null), scope.get(CampaignRepository::class, null, null), scope.get(ExecuteAdViewerRequest::class, null, null), scope.get(SendDiagnosticEvent::class, null, null), scope.get(GetOperativeEventApi::class, null, null), scope.get(GetLatestWebViewConfiguration::class, null, null), scope.get(AdPlayerScope::class, null, null), scope.get(OpenMeasurementRepository::class, null, null))
}
