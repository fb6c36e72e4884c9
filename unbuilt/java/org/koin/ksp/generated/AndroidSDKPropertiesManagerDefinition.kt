package org.koin.ksp.generated

import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidSDKPropertiesManagerDefinition : Function2<Scope, ParametersHolder, AndroidSDKPropertiesManager> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidSDKPropertiesManager =     com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager()

}
