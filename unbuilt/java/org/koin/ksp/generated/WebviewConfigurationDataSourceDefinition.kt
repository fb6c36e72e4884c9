package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object WebviewConfigurationDataSourceDefinition : Function2<Scope, ParametersHolder, WebviewConfigurationDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): WebviewConfigurationDataSource =     com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource(scope.get(qualifier = org.koin.core.qualifier.StringQualifier("webview_config.pb"), parameters = null))

}
