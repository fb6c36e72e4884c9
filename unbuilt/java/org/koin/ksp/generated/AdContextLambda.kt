/*
 * Builds the ad-context ExposedFunction for a Koin scope by resolving six dependencies from that
 * scope and passing them to getAdContext in its parameter order.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdData
import com.unity3d.ads.core.data.model.AdDataRefreshToken
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.ImpressionConfig
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.exposure.getAdContext
import com.unity3d.ads.core.domain.om.IsOMActivated
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdContextLambda: Function2<Scope, ParametersHolder, ExposedFunction> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ExposedFunction {
        // Each get looks up its type in this scope, one after another; if any type has no
        // definition, Koin throws and getAdContext is never called.
        val arg0 = scope.get<GetAndroidAdPlayerContext>()
        val arg1 = scope.get<AdData>()
        val arg2 = scope.get<ImpressionConfig>()
        val arg3 = scope.get<AdDataRefreshToken>()
        val arg4 = scope.get<IsOMActivated>()
        val arg5 = scope.get<AdObject>()
        return getAdContext(arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
