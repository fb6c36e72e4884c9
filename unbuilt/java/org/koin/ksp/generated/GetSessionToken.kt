/*
 * Builds the getSessionToken ExposedFunction from the SessionRepository that the given Koin scope
 * resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.exposure.getSessionToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and get throws if the scope cannot supply the repository.
 */
internal val GetSessionToken: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    getSessionToken(scope.get<SessionRepository>())
}
