package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetAndroidInitializationRequest from five dependencies, the most of these factories.
 */
internal object GetAndroidInitializationRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidInitializationRequest> {
  // GetClientInfo is requested by that type, so whatever definition the module registers for it is
  // what gets injected here.
  override operator fun invoke(_scope: Scope, it: ParametersHolder): GetAndroidInitializationRequest	=GetAndroidInitializationRequest(
  getUniversalRequestForPayLoad = _scope.get<GetUniversalRequestForPayLoad>(),
  getClientInfo = _scope.get<GetClientInfo>(),
  sessionRepository = _scope.get<SessionRepository>(),
  deviceInfoRepository = _scope.get<DeviceInfoRepository>(),
  legacyUserConsentRepository = _scope.get<LegacyUserConsentRepository>()
  )
}
