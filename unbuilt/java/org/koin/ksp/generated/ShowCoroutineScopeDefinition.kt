/*
 * Produces the CoroutineScope for show work via the module's showCoroutineScope, using the same
 * three inputs as the load scope definition: SDK dispatchers, the sdk exception handler and the
 * public_job Job.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal class ShowCoroutineScopeDefinition(
    private val moduleInstance: KoinModule)
    : Function2<Scope, ParametersHolder, CoroutineScope> {
  /**
   * Named arguments bind each lookup to its parameter, so the two qualified gets stay tied to the
   * right slots; a missing qualified definition makes Koin's get throw.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CoroutineScope	=moduleInstance.showCoroutineScope(
  iSDKDispatchers = scope.get<ISDKDispatchers>(),
  sdkExceptionHandler = scope.get<CoroutineExceptionHandler>(StringQualifier("sdk")),
  job = scope.get<Job>(StringQualifier("public_job"))
  )
}
