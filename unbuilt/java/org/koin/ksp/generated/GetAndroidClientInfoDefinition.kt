/*
 * Koin definition that builds GetAndroidClientInfo from the session and mediation repositories
 * resolved in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidClientInfo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidClientInfoDefinition
    : Function2<Scope, ParametersHolder, GetAndroidClientInfo> {
  // Parameters are passed by name, so the two lookups may appear in any order. The
  // ParametersHolder is not consulted.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidClientInfo	=GetAndroidClientInfo(
  sessionRepository = scope.get<SessionRepository>(),
  mediationRepository = scope.get<MediationRepository>()
  )
}
