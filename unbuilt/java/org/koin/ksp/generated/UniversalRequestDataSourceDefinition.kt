package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object UniversalRequestDataSourceDefinition : Function2<Scope, ParametersHolder, UniversalRequestDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): UniversalRequestDataSource =     com.unity3d.ads.core.data.datasource.UniversalRequestDataSource(scope.get(qualifier = org.koin.core.qualifier.StringQualifier("universal_request.pb"), parameters = null))

}
