/*
 * Koin definition constructing CommonGetOmData with the OpenMeasurementRepository resolved from
 * the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGetOmDataDefinition: Function2<Scope, ParametersHolder, CommonGetOmData> {
  /**
   * Resolves by explicit class with no qualifier and no parameters; the return type is inferred.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = CommonGetOmData(scope.get<OpenMeasurementRepository>(OpenMeasurementRepository::class, null, null))
}
