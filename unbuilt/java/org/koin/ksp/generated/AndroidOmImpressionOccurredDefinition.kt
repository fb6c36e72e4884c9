/*
 * Koin definition constructing AndroidOmImpressionOccurred from the OpenMeasurementRepository and
 * SendDiagnosticEvent definitions found in the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidOmImpressionOccurredDefinition: Function2<Scope, ParametersHolder, AndroidOmImpressionOccurred> {
  /**
   * Both lookups pass the class explicitly with no qualifier and no parameters, and the argument
   * order follows the constructor.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = AndroidOmImpressionOccurred(
		scope.get<OpenMeasurementRepository>(OpenMeasurementRepository::class, null, null),
		scope.get<SendDiagnosticEvent>(SendDiagnosticEvent::class, null, null)
	)
}
