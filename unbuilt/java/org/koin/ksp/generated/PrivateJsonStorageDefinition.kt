/*
 * Hands Koin the private JsonStorage by calling the module's privateJsonStorage; nothing is
 * resolved from the scope and the parameters are ignored, so the module alone decides the
 * instance.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.misc.JsonStorage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PrivateJsonStorageDefinition(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, JsonStorage> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): JsonStorage =
      moduleInstance.privateJsonStorage()
}
