/*
 * Koin definition that delegates AsyncTokenStorage creation to a KoinModule provider method,
 * passing two dependencies resolved from the scope.
 */
package org.koin.ksp.generated

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds the module instance so that each invoke can call its asyncTokenStorage provider.
 */
internal class AsyncTokenStorageDefinition(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, AsyncTokenStorage> {
  /**
   * Both get calls infer their types from the provider's parameter types.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AsyncTokenStorage =
      moduleInstance.asyncTokenStorage(scope.get(qualifier=null, parameters=null),
        scope.get(qualifier=null, parameters=null))
}
