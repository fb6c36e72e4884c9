/*
 * Koin factory that builds InitializeOMAndroidSDK from four scope bindings: the Android Context,
 * the diagnostic event sender, the session repository and the open measurement repository.
 */
package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.InitializeOMAndroidSDK
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitializeOMAndroidSDK_ec2f7915f0fb7cff13da8a936c7ced63 : Function2<Scope, ParametersHolder, InitializeOMAndroidSDK> {
    /**
     * Each get resolves by type alone, with no qualifier, so the default binding of each type is
     * used.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InitializeOMAndroidSDK =
            InitializeOMAndroidSDK(scope.get<Context>(), scope.get<SendDiagnosticEvent>(),
            scope.get<SessionRepository>(), scope.get<OpenMeasurementRepository>())
}
