/*
 * Koin definition that constructs InitializeStateComplete from the ISDKDispatchers in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateCompleteDefinition: Function2<Scope, ParametersHolder, InitializeStateComplete> {
  /**
   * The dispatchers are looked up by type only. The ParametersHolder is ignored.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateComplete = InitializeStateComplete(scope.get<ISDKDispatchers>(),)
}
