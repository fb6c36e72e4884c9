/*
 * Koin definition creating CommonSetInitializationState bound to the SessionRepository resolved
 * from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonSetInitializationStateDefinition :
    Function2<Scope, ParametersHolder, CommonSetInitializationState> {
  /**
   * The SessionRepository is resolved by type with no qualifier, and the lookup parameters go
   * unused.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonSetInitializationState = CommonSetInitializationState(
    sessionRepository = scope.get<SessionRepository>()
  )
}
