/*
 * Koin definition that builds AndroidSendWebViewClientErrorDiagnostics around the scope's
 * SendDiagnosticEvent.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidSendWebViewClientErrorDiagnosticsDefinition :
    Function2<Scope, ParametersHolder, AndroidSendWebViewClientErrorDiagnostics> {
  /**
   * A named argument is used, so the binding holds even if constructor parameters are reordered;
   * lookup parameters are unused.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidSendWebViewClientErrorDiagnostics = AndroidSendWebViewClientErrorDiagnostics(
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>()
  )
}
