/*
 * Koin definition producing AndroidOmStartSession wired to the scope's OpenMeasurementRepository
 * and SendDiagnosticEvent, resolved the same way as the other OM definitions.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmStartSession

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidOmStartSessionDefinition: Function2<Scope, ParametersHolder, AndroidOmStartSession> {
  /**
   * The parameters holder is ignored, and positional order here must match the
   * AndroidOmStartSession constructor.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = AndroidOmStartSession(
		scope.get<OpenMeasurementRepository>(OpenMeasurementRepository::class, null, null),
		scope.get<SendDiagnosticEvent>(SendDiagnosticEvent::class, null, null)
	)
}
