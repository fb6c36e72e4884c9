package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds HandleAndroidGatewayUniversalResponse from two repositories resolved by type only from
 * scope. If either type has no unqualified definition, Koin throws.
 */
internal object HandleAndroidGatewayUniversalResponseDefinition : Function2<Scope, ParametersHolder, HandleAndroidGatewayUniversalResponse> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): HandleAndroidGatewayUniversalResponse = HandleAndroidGatewayUniversalResponse(
    sessionRepository = scope.get<SessionRepository>(null, null),
    deviceInfoRepository = scope.get<DeviceInfoRepository>(null, null),
  )
}
