/*
 * Koin definition that creates a GetAdAssetLoader through provideGetAdCacheAssetLoader, passing it
 * the Android Context from the scope.
 */
package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAdAssetLoaderDefinition : Function2<Scope, ParametersHolder, GetAdAssetLoader> {
  /**
   * Uses the untyped get form with a KClass, no qualifier and no parameters.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): GetAdAssetLoader = provideGetAdCacheAssetLoader(scope.get(Context::class, null, null))
}
