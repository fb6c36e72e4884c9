package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModuleGencom_unity3d_services_core_diKt_com_unity3d_services_core_di_KoinModule_1_166 : Function2<Scope, ParametersHolder, GetAdAssetLoader> {
  /**
   * Passes the scope's Android Context to provideGetAdCacheAssetLoader. The ParametersHolder
   * argument is not read.
   */
  override operator fun invoke(single: Scope, it: ParametersHolder): GetAdAssetLoader = provideGetAdCacheAssetLoader(single.get(Context::class, null, null))
}
