/*
 * Koin definition that creates GetAndroidTransactionData with the GetByteStringId resolved from
 * the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidTransactionDataDefinition : Function2<Scope,ParametersHolder,GetAndroidTransactionData> {
  /**
   * The single dependency is passed positionally. Koin's ParametersHolder is ignored.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidTransactionData =
    GetAndroidTransactionData(
    scope.get<GetByteStringId>())
}
