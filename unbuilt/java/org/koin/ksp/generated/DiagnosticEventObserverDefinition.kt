/*
 * Builds a DiagnosticEventObserver for Koin by resolving six collaborators from the calling scope
 * and passing them to its constructor.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Stateless object whose ParametersHolder argument is never read, so callers cannot supply or
 * override any dependency.
 */
internal object DiagnosticEventObserverDefinition : Function2<Scope,ParametersHolder,DiagnosticEventObserver> {
  /**
   * Arguments are positional, so their order must match the constructor's. The dispatcher is
   * looked up under the "default_dispatcher" name, and a missing binding for any of the six types
   * makes Koin throw.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): DiagnosticEventObserver =
    DiagnosticEventObserver(
    scope.get<GetUniversalRequestForPayLoad>(),
    scope.get<GetDiagnosticEventBatchRequest>(),
    scope.get<CoroutineDispatcher>(StringQualifier("default_dispatcher")),
    scope.get<DiagnosticEventRepository>(),
    scope.get<UniversalRequestDataSource>(),
    scope.get<BackgroundWorker>())
}
