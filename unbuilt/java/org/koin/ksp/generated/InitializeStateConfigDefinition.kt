/*
 * Koin definition that builds InitializeStateConfig from the dispatchers and an
 * InitializeStateConfigWithLoader.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateConfigDefinition: Function2<Scope, ParametersHolder, InitializeStateConfig> {
  /**
   * Resolving InitializeStateConfigWithLoader goes through whatever definition the scope holds for
   * it, which may make further lookups of its own.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateConfig = InitializeStateConfig(scope.get<ISDKDispatchers>(),
      scope.get<InitializeStateConfigWithLoader>(),)
}
