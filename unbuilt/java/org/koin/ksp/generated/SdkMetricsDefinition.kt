package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal class SdkMetricsDefinition(
  private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, SDKMetricsSender> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): SDKMetricsSender =
      moduleInstance.sdkMetrics()
}
