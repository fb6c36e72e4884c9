/*
 * Koin definition that assembles InitializeSDK from the SDK dispatchers, the
 * ConfigFileFromLocalStorage task and seven initialize state tasks, all resolved from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeSDKDefinition: Function2<Scope, ParametersHolder, InitializeSDK> {
  /**
   * Arguments are positional. The dispatchers come first, then the config file task, then the
   * state tasks in this order: reset, error, config, create, load cache, load web, complete. That
   * sequence must match InitializeSDK's constructor, and the trailing comma is plain Kotlin
   * syntax.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeSDK = InitializeSDK(scope.get<ISDKDispatchers>(),
      scope.get<ConfigFileFromLocalStorage>(),
      scope.get<InitializeStateReset>(),
      scope.get<InitializeStateError>(),
      scope.get<InitializeStateConfig>(),
      scope.get<InitializeStateCreate>(),
      scope.get<InitializeStateLoadCache>(),
      scope.get<InitializeStateLoadWeb>(),
      scope.get<InitializeStateComplete>(),)
}
