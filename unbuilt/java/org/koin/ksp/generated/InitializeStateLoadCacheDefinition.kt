/*
 * Koin definition that constructs InitializeStateLoadCache from the ISDKDispatchers in the calling
 * scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeStateLoadCacheDefinition: Function2<Scope, ParametersHolder, InitializeStateLoadCache> {
  /**
   * Single unqualified lookup passed positionally. The parameters are not consulted.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): InitializeStateLoadCache =
      InitializeStateLoadCache(scope.get<ISDKDispatchers>(),)
}
