/*
 * Supplies Koin with a stateless factory that assembles LegacyShowUseCase from seven scope lookups
 * and ignores the passed parameters. The dispatcher is requested as "main_dispatcher" rather than
 * the initializer's "default_dispatcher", so the same scope can give the two use cases different
 * dispatchers.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The object holds no fields, so several resolutions running through this one shared instance
 * cannot interfere with each other.
 */
internal object LegacyShowUseCaseDefinition : Function2<Scope, ParametersHolder, LegacyShowUseCase> {
  /**
   * Show and the other collaborators are looked up without a qualifier, so each type needs an
   * unqualified definition reachable from scope.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): LegacyShowUseCase = LegacyShowUseCase(
    dispatcher = scope.get<CoroutineDispatcher>(qualifier=(org.koin.core.qualifier.StringQualifier("main_dispatcher")),null),
    showUseCase = scope.get<Show>(null, null),
    adRepository = scope.get<AdRepository>(null, null),
    sendDiagnosticEvent = scope.get<SendDiagnosticEvent>(null, null),
    eventApi = scope.get<GetOperativeEventApi>(null, null),
    getInitializationState = scope.get<GetInitializationState>(null, null),
    sessionRepository = scope.get<SessionRepository>(null, null),
  )
}
