package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidRemoteCacheDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidRemoteCacheDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidRemoteCacheDataSource =     com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource(scope.get<HttpClient>(qualifier = null, parameters = null))

}
