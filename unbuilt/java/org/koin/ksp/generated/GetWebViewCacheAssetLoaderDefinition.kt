/*
 * Koin definition that obtains GetWebViewCacheAssetLoader from provideGetWebViewCacheAssetLoader,
 * passing the Android Context from the scope.
 */
package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetWebViewCacheAssetLoaderDefinition : Function2<Scope, ParametersHolder, GetWebViewCacheAssetLoader> {
  /**
   * Mirrors the ad asset loader definition but calls the webview provider function. The Context
   * lookup has no qualifier.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetWebViewCacheAssetLoader = provideGetWebViewCacheAssetLoader(scope.get(Context::class, null, null))
}
