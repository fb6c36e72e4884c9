/*
 * Koin factory that builds DiagnosticEventRequestWorkModifier from the SessionRepository and
 * LifecycleDataSource bound in the scope, so the modifier uses the same instances of those that
 * the container provides.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DiagnosticEventRequestWorkModifier_bd0ff2a7d6e40c8f75e0e1622844559c :
        Function2<Scope, ParametersHolder, DiagnosticEventRequestWorkModifier> {
    /**
     * The session repository goes first and the lifecycle data source second, following the
     * constructor's parameter order.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder):
            DiagnosticEventRequestWorkModifier = DiagnosticEventRequestWorkModifier(scope.get<SessionRepository>(),
            scope.get<LifecycleDataSource>())
}
