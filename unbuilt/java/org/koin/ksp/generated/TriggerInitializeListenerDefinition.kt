/*
 * Builds TriggerInitializeListener for Koin with a dispatcher from scope as its only dependency.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TriggerInitializeListenerDefinition : Function2<Scope, ParametersHolder, TriggerInitializeListener> {
  /**
   * The listener gets the dispatcher registered as "main_dispatcher", the same one
   * LegacyShowUseCase receives, rather than the initializer's "default_dispatcher".
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): TriggerInitializeListener = TriggerInitializeListener(
    dispatcher = scope.get<CoroutineDispatcher>(qualifier=(org.koin.core.qualifier.StringQualifier("main_dispatcher")),null),
  )
}
