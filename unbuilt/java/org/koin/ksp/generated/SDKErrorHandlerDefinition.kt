/*
 * Koin factory that builds SDKErrorHandler from a coroutine dispatcher, the alternative flow
 * reader, the diagnostic event sender and the metrics sender, all resolved from the invoking
 * scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object SDKErrorHandler_0889e0c80c4fcabadcf56692524f7a8c : Function2<Scope, ParametersHolder, SDKErrorHandler> {
    /**
     * The dispatcher is looked up with the io_dispatcher string qualifier, so it must be
     * registered under that name; an unqualified CoroutineDispatcher binding would not satisfy
     * this lookup.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SDKErrorHandler =
            SDKErrorHandler(scope.get<CoroutineDispatcher>(StringQualifier(value = "io_dispatcher")), scope.get<AlternativeFlowReader>(),
            scope.get<SendDiagnosticEvent>(), scope.get<SDKMetricsSender>())
}
