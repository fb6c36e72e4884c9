/*
 * Builds the download ExposedFunction from the CacheFile and AdObject that the given Koin scope
 * resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.exposure.download
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder is ignored, and each get throws if the scope has no matching definition.
 */
internal val Download: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    download(scope.get<CacheFile>(), scope.get<AdObject>())
}
