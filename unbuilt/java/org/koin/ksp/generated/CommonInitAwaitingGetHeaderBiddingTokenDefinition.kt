/*
 * Koin definition building CommonInitAwaitingGetHeaderBiddingToken from four use-case
 * dependencies, each resolved by class from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonInitAwaitingGetHeaderBiddingTokenDefinition : Function2<Scope, ParametersHolder, CommonInitAwaitingGetHeaderBiddingToken> {
  /**
   * The arguments are positional, so their order must match the constructor: token getter,
   * diagnostic sender, initialization-state reader, then initialization awaiter. All four lookups
   * use a null qualifier and null parameters.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonInitAwaitingGetHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(scope.get(GetHeaderBiddingToken::class, null, null), scope.get(SendDiagnosticEvent::class, null, null), scope.get(GetInitializationState::class, null, null), scope.get(AwaitInitialization::class, null, null))
}
