/*
 * Gets the VolumeChangeMonitor from the module's volumeChangeMonitor, passing one unqualified
 * scope lookup whose type Kotlin infers from that method's parameter; the caller's parameters are
 * not forwarded.
 */
package org.koin.ksp.generated

import com.unity3d.services.core.device.VolumeChangeMonitor
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class VolumeChangeMonitorDefinition(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, VolumeChangeMonitor> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VolumeChangeMonitor =
      moduleInstance.volumeChangeMonitor(scope.get(qualifier=null, parameters=null))
}
