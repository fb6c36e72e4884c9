/*
 * Koin factory for InMemoryTokenStorage; it uses neither the scope nor the parameters and returns
 * a newly constructed storage each time invoke runs.
 */
package org.koin.ksp.generated

import com.unity3d.services.ads.token.InMemoryTokenStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InMemoryTokenStorage_b3b2a12876450c6fffccb1817bfffb84 :
        Function2<Scope, ParametersHolder, InMemoryTokenStorage> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InMemoryTokenStorage =
            InMemoryTokenStorage()
}
