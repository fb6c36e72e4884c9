/*
 * Koin definition that creates GetAndroidAdPlayerContext from the device info and session
 * repositories in the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidAdPlayerContextDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdPlayerContext> {
  // Both repositories are fetched by type alone with no qualifier, so the scope's unnamed binding
  // for each type is used.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidAdPlayerContext	=GetAndroidAdPlayerContext(
  deviceInfoRepository = scope.get<DeviceInfoRepository>(),
  sessionRepository = scope.get<SessionRepository>()
  )
}
