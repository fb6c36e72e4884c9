/*
 * Builds the markCampaignStateShown ExposedFunction from the scope's CampaignRepository and its
 * AdObject, so the campaign marked is the scope's ad.
 */
package org.koin.ksp.generated

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.domain.exposure.markCampaignStateShown
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call parameters are ignored, and either get throws if the scope lacks that definition.
 */
internal val MarkCampaignStateShown: Function2<Scope, ParametersHolder, ExposedFunction> = { scope, _ ->
    markCampaignStateShown(scope.get<CampaignRepository>(), scope.get<AdObject>())
}
