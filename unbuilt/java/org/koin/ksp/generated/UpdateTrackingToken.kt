/*
 * Builds the updateTrackingToken ExposedFunction from the AdObject that the given Koin scope
 * resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.exposure.updateTrackingToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and get throws if the scope has no AdObject.
 */
internal val UpdateTrackingToken: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    updateTrackingToken(scope.get<AdObject>())
}
