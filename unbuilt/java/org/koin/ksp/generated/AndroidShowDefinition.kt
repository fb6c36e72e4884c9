/*
 * Koin definition assembling AndroidShow from the ad repository, the game server id reader and the
 * diagnostic event sender, all resolved from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidShowDefinition :
    Function2<Scope, ParametersHolder, AndroidShow> {
  /**
   * Named arguments tie each lookup to its constructor parameter, so their order does not matter.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidShow = AndroidShow(
    adRepository = scope.get<AdRepository>(),
    gameServerIdReader = scope.get<GameServerIdReader>(),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>()
  )
}
