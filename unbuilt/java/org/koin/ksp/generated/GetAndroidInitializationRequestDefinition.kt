/*
 * Koin definition that builds GetAndroidInitializationRequest from five dependencies in the
 * calling scope, including the legacy user consent repository and a GetClientInfo.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidInitializationRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidInitializationRequest> {
  // GetClientInfo is requested by that exact type, so the scope needs a binding declared for
  // GetClientInfo itself. Each argument is matched by parameter name, and the ParametersHolder is
  // ignored.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidInitializationRequest	=GetAndroidInitializationRequest(
  getUniversalRequestForPayLoad = scope.get<GetUniversalRequestForPayLoad>(),
  getClientInfo = scope.get<GetClientInfo>(),
  sessionRepository = scope.get<SessionRepository>(),
  deviceInfoRepository = scope.get<DeviceInfoRepository>(),
  legacyUserConsentRepository = scope.get<LegacyUserConsentRepository>()
  )
}
