/*
 * Koin definition building CommonCacheFile from the scope's CacheRepository and
 * SendDiagnosticEvent; the supplied lookup parameters are ignored.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonCacheFileDefinition :
    Function2<Scope, ParametersHolder, CommonCacheFile> {
  /**
   * The arguments are passed by name, so they stay matched to their constructor parameters
   * whatever the order.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonCacheFile = CommonCacheFile(
    cacheRepository = scope.get<CacheRepository>(),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>()
  )
}
