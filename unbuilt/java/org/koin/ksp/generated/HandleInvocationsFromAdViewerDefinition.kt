/*
 * Koin definition that creates HandleInvocationsFromAdViewer with no dependencies.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HandleInvocationsFromAdViewerDefinition : Function2<Scope, ParametersHolder, HandleInvocationsFromAdViewer> {
  /**
   * The gateway ad response definition requests this type from the scope. This definition reads
   * neither the scope nor the parameters.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
