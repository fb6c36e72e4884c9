/*
 * Builds an InitializeStateNetworkError whenever Koin resolves that type, taking its one
 * constructor argument, the unqualified ISDKDispatchers, from the same scope; the incoming
 * parameters are ignored.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateNetworkErrorDefinition : Function2<Scope, ParametersHolder, InitializeStateNetworkError> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): InitializeStateNetworkError = InitializeStateNetworkError(scope.get(ISDKDispatchers::class, null, null))
}
