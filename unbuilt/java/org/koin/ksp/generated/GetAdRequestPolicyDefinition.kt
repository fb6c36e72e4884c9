/*
 * Koin definition that constructs GetAdRequestPolicy with the SessionRepository found in the
 * calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAdRequestPolicyDefinition
    : Function2<Scope, ParametersHolder, GetAdRequestPolicy> {
  // The named argument binds the dependency by parameter name rather than position. The
  // ParametersHolder is unused.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAdRequestPolicy	=GetAdRequestPolicy(
  sessionRepository = scope.get<SessionRepository>()
  )
}
