package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds HandleAndroidGatewayUniversalResponse from two repositories resolved by type only from
 * p1. If either type has no unqualified definition, Koin throws.
 */
internal object HandleAndroidGatewayUniversalResponseDefinition : Function2<Scope, ParametersHolder, HandleAndroidGatewayUniversalResponse> {
  override operator fun invoke(p1: Scope, p2: ParametersHolder): HandleAndroidGatewayUniversalResponse = HandleAndroidGatewayUniversalResponse(
    sessionRepository = p1.get<SessionRepository>(null, null),
    deviceInfoRepository = p1.get<DeviceInfoRepository>(null, null),
  )
}
