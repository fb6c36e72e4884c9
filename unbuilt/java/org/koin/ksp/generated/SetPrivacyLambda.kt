/*
 * Builds the privacy-setting ExposedFunction by resolving SessionRepository from the given Koin
 * scope and passing it to setPrivacy.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.exposure.setPrivacy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetPrivacyLambda: Function2<Scope, ParametersHolder, ExposedFunction> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ExposedFunction {
        // Koin throws here if this scope has no SessionRepository definition.
        val arg0 = scope.get<SessionRepository>()
        return setPrivacy(arg0)
    }
}
