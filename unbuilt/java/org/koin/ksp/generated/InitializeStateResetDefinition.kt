/*
 * Builds an InitializeStateReset for Koin from the scope's unqualified ISDKDispatchers; the
 * parameters holder goes unused, so injection parameters from the caller have no effect.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateResetDefinition: Function2<Scope, ParametersHolder, InitializeStateReset> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateReset =
      InitializeStateReset(scope.get<ISDKDispatchers>(),)
}
