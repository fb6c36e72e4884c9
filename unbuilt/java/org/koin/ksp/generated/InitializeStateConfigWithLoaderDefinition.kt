/*
 * Koin definition that creates InitializeStateConfigWithLoader from the dispatchers, an
 * InitializeStateNetworkError, TokenStorage and an SDKMetricsSender.
 */
package org.koin.ksp.generated

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateConfigWithLoaderDefinition: Function2<Scope, ParametersHolder, InitializeStateConfigWithLoader> {
  /**
   * All four arguments are positional and unqualified. The load web definition also requests
   * InitializeStateNetworkError, so both resolve it through the same type binding.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateConfigWithLoader =
      InitializeStateConfigWithLoader(scope.get<ISDKDispatchers>(),
      scope.get<InitializeStateNetworkError>(),
      scope.get<TokenStorage>(),
      scope.get<SDKMetricsSender>(),)
}
