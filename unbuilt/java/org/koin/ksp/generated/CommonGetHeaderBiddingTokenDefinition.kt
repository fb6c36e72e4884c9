/*
 * Koin definition that assembles CommonGetHeaderBiddingToken from six dependencies, all resolved
 * by type from the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGetHeaderBiddingTokenDefinition :
    Function2<Scope, ParametersHolder, CommonGetHeaderBiddingToken> {
  /**
   * Three use-cases supply the id, the client info and the shared-data timestamps; three
   * repositories supply device, session and campaign state. Named arguments keep each lookup bound
   * to its parameter, and none of the lookups uses a qualifier.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CommonGetHeaderBiddingToken = CommonGetHeaderBiddingToken(
    getByteStringId = scope.get<GetByteStringId>(),
    getClientInfo = scope.get<GetClientInfo>(),
    getSharedDataTimestamps = scope.get<GetSharedDataTimestamps>(),
    deviceInfoRepository = scope.get<DeviceInfoRepository>(),
    sessionRepository = scope.get<SessionRepository>(),
    campaignRepository = scope.get<CampaignRepository>()
  )
}
