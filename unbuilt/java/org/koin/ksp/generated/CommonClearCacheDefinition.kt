/*
 * Koin definition that builds CommonClearCache from the CacheRepository and SendDiagnosticEvent
 * definitions in the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonClearCacheDefinition :
    Function2<Scope, ParametersHolder, CommonClearCache> {
  /**
   * Both dependencies are resolved by type only, with no qualifier.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonClearCache = CommonClearCache(
    cacheRepository = scope.get<CacheRepository>(),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>()
  )
}
