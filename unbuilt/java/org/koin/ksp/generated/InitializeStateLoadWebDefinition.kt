/*
 * Koin definition that constructs InitializeStateLoadWeb from the dispatchers, an
 * InitializeStateNetworkError and an HttpClient.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateLoadWebDefinition: Function2<Scope, ParametersHolder, InitializeStateLoadWeb> {
  /**
   * The positional arguments must keep the constructor's order. The scope needs an HttpClient
   * binding, or Koin throws.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateLoadWeb = InitializeStateLoadWeb(scope.get<ISDKDispatchers>(),
      scope.get<InitializeStateNetworkError>(),
      scope.get<HttpClient>(),)
}
