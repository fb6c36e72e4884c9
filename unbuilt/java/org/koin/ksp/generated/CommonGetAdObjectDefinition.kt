/*
 * Koin definition that wraps the scope's AdRepository in CommonGetAdObject; lookup parameters are
 * unused.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGetAdObjectDefinition :
    Function2<Scope, ParametersHolder, CommonGetAdObject> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonGetAdObject = CommonGetAdObject(
    adRepository = scope.get<AdRepository>()
  )
}
