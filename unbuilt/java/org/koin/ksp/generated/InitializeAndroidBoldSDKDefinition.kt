package org.koin.ksp.generated

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves fifteen dependencies for InitializeAndroidBoldSDK from p1. Each lookup is by type
 * unless a qualifier is given, and one missing definition stops construction.
 */
internal object InitializeAndroidBoldSDKDefinition : Function2<Scope, ParametersHolder, InitializeAndroidBoldSDK> {
  /**
   * The dispatcher is "default_dispatcher", not "main_dispatcher". The request policy is
   * "init_req", the same one TriggerAndroidInitializationCompletedRequest gets, while
   * SendPrivacyUpdateRequest uses "other_req".
   */
  override operator fun invoke(p1: Scope, p2: ParametersHolder): InitializeAndroidBoldSDK =
      InitializeAndroidBoldSDK(
    dispatcher = p1.get<CoroutineDispatcher>(qualifier=(org.koin.core.qualifier.StringQualifier("default_dispatcher")),null),
    initializeOMSDK = p1.get<InitializeOMSDK>(null, null),
    getInitializationRequest = p1.get<GetInitializationRequest>(null, null),
    getRequestPolicy = p1.get<GetRequestPolicy>(qualifier=(org.koin.core.qualifier.StringQualifier("init_req")),null),
    clearCache = p1.get<ClearCache>(null, null),
    handleGatewayInitializationResponse = p1.get<HandleGatewayInitializationResponse>(null, null),
    gatewayClient = p1.get<GatewayClient>(null, null),
    sessionRepository = p1.get<SessionRepository>(null, null),
    eventObservers = p1.get<EventObservers>(null, null),
    triggerInitializeListener = p1.get<TriggerInitializeListener>(null, null),
    sendDiagnosticEvent = p1.get<SendDiagnosticEvent>(null, null),
    diagnosticEventRepository = p1.get<DiagnosticEventRepository>(null, null),
    storageManager = p1.get<StorageManager>(null, null),
    configurationReader = p1.get<ConfigurationReader>(null, null),
    sdkPropertiesManager = p1.get<SDKPropertiesManager>(null, null),
  )
}
