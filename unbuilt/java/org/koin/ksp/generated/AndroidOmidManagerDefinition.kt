package org.koin.ksp.generated

import com.unity3d.ads.core.data.manager.AndroidOmidManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidOmidManagerDefinition : Function2<Scope, ParametersHolder, AndroidOmidManager> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidOmidManager =     com.unity3d.ads.core.data.manager.AndroidOmidManager()

}
