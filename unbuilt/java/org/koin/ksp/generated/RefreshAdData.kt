/*
 * Builds the refreshAdData ExposedFunction from the Refresh use case and AdObject that the given
 * Koin scope resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.exposure.refreshAdData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and each get throws if the scope lacks that definition.
 */
internal val RefreshAdData: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    refreshAdData(scope.get<Refresh>(), scope.get<AdObject>())
}
