/*
 * Koin definition that builds AndroidOmFinishSession from the open-measurement repository and the
 * diagnostic event sender, both resolved from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidOmFinishSessionDefinition: Function2<Scope, ParametersHolder, AndroidOmFinishSession> {
  /**
   * Calls the KClass overload of get with a null qualifier and null parameters; the return type is
   * inferred from the constructor.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = AndroidOmFinishSession(
		scope.get<OpenMeasurementRepository>(OpenMeasurementRepository::class, null, null),
		scope.get<SendDiagnosticEvent>(SendDiagnosticEvent::class, null, null)
	)
}
