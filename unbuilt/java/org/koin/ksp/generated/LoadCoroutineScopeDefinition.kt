/*
 * Produces a CoroutineScope for load work by delegating to the module's loadCoroutineScope,
 * feeding it the SDK dispatchers, the exception handler qualified sdk and the Job qualified
 * public_job.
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

internal class LoadCoroutineScopeDefinition(
  private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, CoroutineScope> {
  /**
   * with(moduleInstance) makes loadCoroutineScope resolve as a member of the injected module
   * instance, which the constructor must receive before Koin calls this definition.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): CoroutineScope = with(moduleInstance) {
    loadCoroutineScope(
      scope.get<ISDKDispatchers>(),
      scope.get<CoroutineExceptionHandler>(StringQualifier("sdk")),
      scope.get<Job>(StringQualifier("public_job"))
    )
  }
}
