/*
 * Koin factory that assembles a CommonGatewayClient from four dependencies resolved from the
 * invoking scope: the HTTP client, the universal-response handler, the diagnostic event sender and
 * the session repository.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.services.core.network.core.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonGatewayClient_10157f5af00747d6454292c1f7ea5c0e :
        Function2<Scope, ParametersHolder, CommonGatewayClient> {
    /**
     * Arguments are resolved in the constructor's order, and if any of them has no binding,
     * scope.get throws and no client is built.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonGatewayClient =
            CommonGatewayClient(scope.get<HttpClient>(), scope.get<HandleGatewayUniversalResponse>(),
            scope.get<SendDiagnosticEvent>(), scope.get<SessionRepository>())
}
