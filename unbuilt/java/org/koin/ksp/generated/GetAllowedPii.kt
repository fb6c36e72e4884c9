/*
 * Builds the getAllowedPii ExposedFunction from the DeviceInfoRepository that the given Koin scope
 * resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.exposure.getAllowedPii
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, so every call on one scope is wired to that scope's repository.
 */
internal val GetAllowedPii: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    getAllowedPii(scope.get<DeviceInfoRepository>())
}
