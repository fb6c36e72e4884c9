/*
 * Koin definition that creates GetDiagnosticEventBatchRequest with its no-argument constructor, so
 * the scope is never queried.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDiagnosticEventBatchRequestDefinition : Function2<Scope,ParametersHolder,GetDiagnosticEventBatchRequest> {
  /**
   * Each invocation constructs a new instance, and the ParametersHolder is unused.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetDiagnosticEventBatchRequest = GetDiagnosticEventBatchRequest()
}
