/*
 * Koin definition that constructs GetOperativeEventApi from the OperativeEventRepository and a
 * GetOperativeEventRequest resolved in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetOperativeEventApiDefinition : Function2<Scope,ParametersHolder,GetOperativeEventApi> {
  /**
   * Resolving GetOperativeEventRequest may pull in that type's own dependencies. The positional
   * order must match the constructor.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetOperativeEventApi =
    GetOperativeEventApi(
    scope.get<OperativeEventRepository>(),
    scope.get<GetOperativeEventRequest>())
}
