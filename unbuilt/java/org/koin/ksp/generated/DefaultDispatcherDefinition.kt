/*
 * Koin definition that supplies a CoroutineDispatcher by forwarding to the held KoinModule's
 * defaultDispatcher method.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DefaultDispatcherDefinition(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, CoroutineDispatcher> {
  /**
   * The scope and parameters are ignored; the dispatcher comes straight from the module.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CoroutineDispatcher =
      moduleInstance.defaultDispatcher()
}
