/*
 * Builds the incrementBannerImpressionCount ExposedFunction from the SessionRepository that the
 * given Koin scope resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.exposure.incrementBannerImpressionCount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, so the function is tied to whatever SessionRepository this scope
 * holds.
 */
internal val IncrementBannerImpressionCount: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    incrementBannerImpressionCount(scope.get<SessionRepository>())
}
