/*
 * Gives Koin a stateless factory that builds the InitializeAndroidBoldSDK use case from the Scope
 * it is handed. The ParametersHolder is ignored, so every argument comes from scope lookups.
 * Kotlin evaluates the named arguments in the order they are written, so if an earlier lookup
 * fails, the later ones are never attempted. Two lookups use qualifiers: the dispatcher is
 * requested as "default_dispatcher" and the request policy as "init_req". Those two types
 * therefore need definitions registered under exactly those names.
 */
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
 * Resolves fifteen dependencies for InitializeAndroidBoldSDK from scope. Each lookup is by type
 * unless a qualifier is given, and one missing definition stops construction.
 */
internal object InitializeAndroidBoldSDKDefinition : Function2<Scope, ParametersHolder, InitializeAndroidBoldSDK> {
  /**
   * A qualified lookup matches only a definition declared under the same name, so an unqualified
   * CoroutineDispatcher or GetRequestPolicy is not used here.
   * TriggerAndroidInitializationCompletedRequestDefinition also asks for the "init_req" policy,
   * while SendPrivacyUpdateRequestDefinition asks for "other_req".
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): InitializeAndroidBoldSDK =
      InitializeAndroidBoldSDK(
    dispatcher = scope.get<CoroutineDispatcher>(qualifier=(org.koin.core.qualifier.StringQualifier("default_dispatcher")),null),
    initializeOMSDK = scope.get<InitializeOMSDK>(null, null),
    getInitializationRequest = scope.get<GetInitializationRequest>(null, null),
    getRequestPolicy = scope.get<GetRequestPolicy>(qualifier=(org.koin.core.qualifier.StringQualifier("init_req")),null),
    clearCache = scope.get<ClearCache>(null, null),
    handleGatewayInitializationResponse = scope.get<HandleGatewayInitializationResponse>(null, null),
    gatewayClient = scope.get<GatewayClient>(null, null),
    sessionRepository = scope.get<SessionRepository>(null, null),
    eventObservers = scope.get<EventObservers>(null, null),
    triggerInitializeListener = scope.get<TriggerInitializeListener>(null, null),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>(null, null),
    diagnosticEventRepository = scope.get<DiagnosticEventRepository>(null, null),
    storageManager = scope.get<StorageManager>(null, null),
    configurationReader = scope.get<ConfigurationReader>(null, null),
    sdkPropertiesManager = scope.get<SDKPropertiesManager>(null, null),
  )
}
