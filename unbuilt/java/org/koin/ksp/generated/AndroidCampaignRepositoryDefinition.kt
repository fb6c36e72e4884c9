/*
 * Koin definition creating an AndroidCampaignRepository whose single dependency,
 * GetSharedDataTimestamps, is resolved by type from the scope; lookup parameters are unused.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidCampaignRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidCampaignRepository> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidCampaignRepository =    AndroidCampaignRepository(scope.get<GetSharedDataTimestamps>())  }
