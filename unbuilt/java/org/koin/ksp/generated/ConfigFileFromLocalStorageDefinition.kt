/*
 * Koin factory that creates ConfigFileFromLocalStorage and hands it the ISDKDispatchers bound in
 * the scope; it ignores the ParametersHolder, so callers cannot pass runtime parameters through
 * it.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigFileFromLocalStorage_6811326bdec09208dda643658064654a :
        Function2<Scope, ParametersHolder, ConfigFileFromLocalStorage> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConfigFileFromLocalStorage =
            ConfigFileFromLocalStorage(scope.get<ISDKDispatchers>())
}
