/*
 * Koin definition that builds an AndroidDeviceInfoRepository from its static, dynamic and privacy
 * device-info data sources, all taken from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidDeviceInfoRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidDeviceInfoRepository> {
  /**
   * Each source is resolved by type alone with no qualifier, so each of the three types needs an
   * unqualified definition reachable from this scope.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidDeviceInfoRepository =    AndroidDeviceInfoRepository(scope.get<StaticDeviceInfoDataSource>(),
  scope.get<DynamicDeviceInfoDataSource>(),
  scope.get<PrivacyDeviceInfoDataSource>())  }
