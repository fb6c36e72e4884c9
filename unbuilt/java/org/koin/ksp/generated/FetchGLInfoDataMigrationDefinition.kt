package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object FetchGLInfoDataMigrationDefinition : Function2<Scope, ParametersHolder, FetchGLInfoDataMigration> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): FetchGLInfoDataMigration =     com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration(scope.get<GetOpenGLRendererInfo>(qualifier = null, parameters = null))

}
