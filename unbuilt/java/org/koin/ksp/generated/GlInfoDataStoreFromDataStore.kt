/*
 * Koin definition that turns the KoinModule's glInfoDataStore method into a ByteStringDataSource
 * factory.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal class GlInfoDataStoreFromDataStore(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
  /**
   * This one-argument overload takes the binding named "glinfo.pb". A three-argument overload with
   * the same name is used by GlInfoDataStoreWithContext.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
      moduleInstance.glInfoDataStore(scope.get(qualifier=StringQualifier("glinfo.pb"),
        parameters=null))
}
