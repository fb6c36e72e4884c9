/*
 * Produces the token CoroutineScope for Koin by passing three scope lookups to a method of the
 * KoinModule instance it was constructed with.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TokenCoroutineScopeFactory(
  private val moduleInstance: KoinModule,
) : Function2<Scope, ParametersHolder, CoroutineScope> {
  /**
   * The arguments are positional: the dispatchers first, then the "sdk" exception handler, then
   * the "public_job" Job. Both qualified lookups need definitions under exactly those names.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope = moduleInstance.getTokenCoroutineScope(
    scope.get<ISDKDispatchers>(null, null),
    scope.get<CoroutineExceptionHandler>(qualifier=(org.koin.core.qualifier.StringQualifier("sdk")),null),
    scope.get<Job>(qualifier=(org.koin.core.qualifier.StringQualifier("public_job")),null),
  )
}
