package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidPrivacyDeviceInfoDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidPrivacyDeviceInfoDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidPrivacyDeviceInfoDataSource =     com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource(scope.get<Context>(qualifier = null, parameters = null))

}
