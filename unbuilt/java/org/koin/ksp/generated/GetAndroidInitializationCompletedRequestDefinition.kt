/*
 * Koin definition that creates GetAndroidInitializationCompletedRequest from the universal request
 * builder and the device info repository.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.GetAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidInitializationCompletedRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidInitializationCompletedRequest> {
  // Unlike the initialization request definition, this one looks up no session, consent or client
  // info dependency. Both lookups are by type alone and make Koin throw when the type is unbound.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidInitializationCompletedRequest	=GetAndroidInitializationCompletedRequest(
  getUniversalRequestForPayLoad = scope.get<GetUniversalRequestForPayLoad>(),
  deviceInfoRepository = scope.get<DeviceInfoRepository>()
  )
}
