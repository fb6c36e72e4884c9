/*
 * Builds the getDeviceVolume ExposedFunction from the DeviceInfoRepository that the given Koin
 * scope resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.exposure.getDeviceVolume
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and get throws if the scope cannot supply the repository.
 */
internal val GetDeviceVolume: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    getDeviceVolume(scope.get<DeviceInfoRepository>())
}
