/*
 * Koin definition that builds GetDiagnosticEventRequest from the GetSharedDataTimestamps resolved
 * in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDiagnosticEventRequestDefinition : Function2<Scope,ParametersHolder,GetDiagnosticEventRequest> {
  /**
   * The timestamps dependency is looked up by type with no qualifier and passed positionally.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetDiagnosticEventRequest =
    GetDiagnosticEventRequest(
    scope.get<GetSharedDataTimestamps>())
}
