/*
 * Koin definition that returns the default NativeConfiguration message produced by the held
 * KoinModule.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.di.KoinModule
import gateway.v1.NativeConfigurationOuterClass
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DefaultNativeConfigurationDefinition(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, NativeConfigurationOuterClass.NativeConfiguration> {
  /**
   * The scope and parameters are ignored; whatever defaultNativeConfiguration returns is handed
   * back as is.
   */
  override
      fun invoke(scope: Scope, parametersHolder: ParametersHolder): NativeConfigurationOuterClass.NativeConfiguration =
      moduleInstance.defaultNativeConfiguration()
}
