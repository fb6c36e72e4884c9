/*
 * Koin definition that builds GetAndroidAdPlayerConfigRequest from the
 * GetUniversalRequestForPayLoad resolved in the scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAndroidAdPlayerConfigRequestDefinition
    : Function2<Scope, ParametersHolder, GetAndroidAdPlayerConfigRequest> {
  // Only one dependency is needed. The ParametersHolder passed by Koin is ignored, so
  // caller-supplied parameters have no effect.
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAndroidAdPlayerConfigRequest	=GetAndroidAdPlayerConfigRequest(
  getUniversalRequestForPayLoad = scope.get<GetUniversalRequestForPayLoad>()
  )
}
