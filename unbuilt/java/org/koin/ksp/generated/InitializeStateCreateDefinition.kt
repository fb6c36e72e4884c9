/*
 * Koin definition that builds InitializeStateCreate from the ISDKDispatchers resolved in the
 * scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateCreateDefinition: Function2<Scope, ParametersHolder, InitializeStateCreate> {
  /**
   * The sole dependency is unqualified, and the parameters are not read.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateCreate = InitializeStateCreate(scope.get<ISDKDispatchers>(),)
}
