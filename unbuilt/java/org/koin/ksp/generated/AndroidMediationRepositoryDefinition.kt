/*
 * Koin definition building an AndroidMediationRepository around the MediationDataSource that the
 * calling scope resolves by type, without a qualifier.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidMediationRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidMediationRepository> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidMediationRepository =    AndroidMediationRepository(scope.get<MediationDataSource>())  }
