/*
 * Koin definition that assembles EventObservers from the operative, diagnostic and transaction
 * observers resolved in the caller's scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventObserversDefinition : Function2<Scope,ParametersHolder,EventObservers> {
  /**
   * Each lookup goes through whatever definition Koin holds for that type, which may trigger
   * further lookups. The arguments are positional.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): EventObservers =
    EventObservers(
    scope.get<OperativeEventObserver>(),
    scope.get<DiagnosticEventObserver>(),
    scope.get<TransactionEventObserver>())
}
