/*
 * Koin definition creating CommonGetIsFileCache from the scope's CacheRepository and
 * SendDiagnosticEvent.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGetIsFileCacheDefinition :
    Function2<Scope, ParametersHolder, CommonGetIsFileCache> {
  /**
   * Named arguments fix which lookup feeds which parameter, and the parameters holder is never
   * consulted.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonGetIsFileCache = CommonGetIsFileCache(
    cacheRepository = scope.get<CacheRepository>(),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>()
  )
}
