/*
 * Koin definition that builds InitializeStateError from the ISDKDispatchers resolved in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateErrorDefinition: Function2<Scope, ParametersHolder, InitializeStateError> {
  /**
   * The sole dependency is looked up by type only. The ParametersHolder is ignored.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateError = InitializeStateError(scope.get<ISDKDispatchers>(),)
}
