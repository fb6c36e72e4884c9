package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.services.core.misc.JsonStorage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidMediationDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidMediationDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidMediationDataSource =     com.unity3d.ads.core.data.datasource.AndroidMediationDataSource(scope.get<JsonStorage>(qualifier = org.koin.core.qualifier.StringQualifier("PUBLIC"), parameters = null))

}
