/*
 * Koin definition that constructs CommonAwaitInitialization from the SessionRepository resolved by
 * class from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonAwaitInitializationDefinition : Function2<Scope, ParametersHolder, CommonAwaitInitialization> {
  /**
   * Uses the KClass overload with a null qualifier and null parameters, which is equivalent to the
   * reified form.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonAwaitInitialization = CommonAwaitInitialization(scope.get(SessionRepository::class, null, null))
}
