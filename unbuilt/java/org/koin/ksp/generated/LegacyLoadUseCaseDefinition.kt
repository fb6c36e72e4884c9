/*
 * Supplies Koin with a LegacyLoadUseCase, pulling all seven constructor arguments from the
 * resolving scope in constructor order; the caller's parameters are never read.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object LegacyLoadUseCaseDefinition : Function2<Scope, ParametersHolder, LegacyLoadUseCase> {
  /**
   * Only the dispatcher is qualified, by the name main_dispatcher; the other six are looked up by
   * type alone, so each needs an unqualified definition reachable from this scope, and Koin's get
   * throws if one is missing.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): LegacyLoadUseCase = LegacyLoadUseCase(scope.get(CoroutineDispatcher::class, StringQualifier("main_dispatcher"), null), scope.get(Load::class, null, null), scope.get(SendDiagnosticEvent::class, null, null), scope.get(GetInitializationState::class, null, null), scope.get(AwaitInitialization::class, null, null), scope.get(SessionRepository::class, null, null), scope.get(AdRepository::class, null, null))
}
