package org.koin.ksp.generated

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModuleGencom_unity3d_services_core_diKt_com_unity3d_services_core_di_KoinModule_1_165 : Function2<Scope, ParametersHolder, InitializeStateNetworkError> {
  /**
   * Needs only ISDKDispatchers, resolved without a qualifier. The ParametersHolder argument is
   * never read.
   */
  override operator fun invoke(factory: Scope, it: ParametersHolder): InitializeStateNetworkError = InitializeStateNetworkError(factory.get(ISDKDispatchers::class, null, null))
}
