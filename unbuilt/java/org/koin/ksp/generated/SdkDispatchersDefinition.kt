package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal class SdkDispatchersDefinition(
  private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, ISDKDispatchers> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): ISDKDispatchers =
      moduleInstance.sdkDispatchers()
}
