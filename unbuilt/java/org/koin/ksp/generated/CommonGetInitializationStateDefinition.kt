/*
 * Koin definition that builds CommonGetInitializationState around the SessionRepository resolved
 * from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGetInitializationStateDefinition :
    Function2<Scope, ParametersHolder, CommonGetInitializationState> {
  /**
   * Lookup parameters are ignored; only the scope's unqualified SessionRepository is used.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonGetInitializationState = CommonGetInitializationState(
    sessionRepository = scope.get<SessionRepository>()
  )
}
