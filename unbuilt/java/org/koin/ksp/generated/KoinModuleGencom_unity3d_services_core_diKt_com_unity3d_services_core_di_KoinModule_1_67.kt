package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModuleGencom_unity3d_services_core_diKt_com_unity3d_services_core_di_KoinModule_1_67 : Function2<Scope, ParametersHolder, AndroidLegacyUserConsentRepository> {
  /**
   * Wraps the unqualified LegacyUserConsentDataSource. The ParametersHolder is not read, so passed
   * parameters have no effect.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidLegacyUserConsentRepository =    AndroidLegacyUserConsentRepository(scope.get<LegacyUserConsentDataSource>())  }
