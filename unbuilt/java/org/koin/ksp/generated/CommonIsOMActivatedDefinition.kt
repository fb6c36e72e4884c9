/*
 * Koin definition that constructs CommonIsOMActivated from the scope's OpenMeasurementRepository,
 * found by class with no qualifier.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonIsOMActivatedDefinition: Function2<Scope, ParametersHolder, CommonIsOMActivated> {
  /**
   * The parameters argument is ignored, and the return type is inferred from the constructor.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = CommonIsOMActivated(scope.get<OpenMeasurementRepository>(OpenMeasurementRepository::class, null, null))
}
