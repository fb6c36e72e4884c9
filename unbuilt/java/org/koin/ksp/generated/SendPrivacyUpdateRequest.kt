/*
 * Builds the sendPrivacyUpdateRequest ExposedFunction from the SendPrivacyUpdateRequest use case
 * that the given Koin scope resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.exposure.sendPrivacyUpdateRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and the type argument names the use case, not this value.
 */
internal val SendPrivacyUpdateRequest: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    sendPrivacyUpdateRequest(scope.get<SendPrivacyUpdateRequest>())
}
