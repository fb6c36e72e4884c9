/*
 * Turns a KoinModule factory method into a Koin definition that produces the ByteStringDataSource
 * for the gateway cache.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Holds the module instance whose gatewayCacheDataStore method does the construction; this class
 * only supplies that method's argument.
 */
internal class GatewayCacheDataStoreFromDataStore(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, ByteStringDataSource> {
  /**
   * The argument is resolved by the "gateway_cache.pb" qualifier, and its type is inferred from
   * the method's parameter. The ParametersHolder is ignored.
   */
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ByteStringDataSource =
      moduleInstance.gatewayCacheDataStore(
      scope.get(qualifier=StringQualifier("gateway_cache.pb"), parameters=null))
}
