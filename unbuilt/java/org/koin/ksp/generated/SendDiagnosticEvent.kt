/*
 * Builds the sendDiagnosticEvent ExposedFunction from the scope's SendDiagnosticEvent use case and
 * AdObject; this value shares that use case's simple name.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.exposure.sendDiagnosticEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and the explicit type argument picks the use case, not this value.
 */
internal val SendDiagnosticEvent: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    sendDiagnosticEvent(scope.get<SendDiagnosticEvent>(), scope.get<AdObject>())
}
