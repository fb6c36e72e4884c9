/*
 * Koin definition that wraps a LegacyUserConsentDataSource, resolved by type from the scope, in an
 * AndroidLegacyUserConsentRepository.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidLegacyUserConsentRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidLegacyUserConsentRepository> {
  /**
   * The lookup parameters are never read; the data source comes only from the scope.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidLegacyUserConsentRepository =    AndroidLegacyUserConsentRepository(scope.get<LegacyUserConsentDataSource>())  }
