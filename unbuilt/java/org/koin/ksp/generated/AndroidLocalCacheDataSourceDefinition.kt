package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidLocalCacheDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidLocalCacheDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidLocalCacheDataSource =     com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource()

}
