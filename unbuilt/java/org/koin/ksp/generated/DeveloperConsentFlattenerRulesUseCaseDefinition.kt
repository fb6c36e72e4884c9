/*
 * Koin factory for DeveloperConsentFlattenerRulesUseCase, which needs no dependencies: invoke
 * ignores both the scope and the parameters and returns a new instance from the no-argument
 * constructor.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeveloperConsentFlattenerRulesUseCase_b3b2a12876450c6fffccb1817bfffb84 :
        Function2<Scope, ParametersHolder, DeveloperConsentFlattenerRulesUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder):
            DeveloperConsentFlattenerRulesUseCase = DeveloperConsentFlattenerRulesUseCase()
}
