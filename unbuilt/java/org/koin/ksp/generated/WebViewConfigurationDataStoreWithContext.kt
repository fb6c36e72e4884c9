/*
 * Supplies Koin with a DataStore of WebviewConfigurationStore.WebViewConfigurationStore by
 * resolving two dependencies from the requesting scope and passing them to the module's
 * webViewConfigurationDataStore factory method.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import unnamed.WebviewConfigurationStore

/**
 * Every invoke delegates to the same moduleInstance; the ParametersHolder argument is never read,
 * so parameters supplied at injection time do not change the result.
 */
internal class WebViewConfigurationDataStoreWithContext(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, DataStore<WebviewConfigurationStore.WebViewConfigurationStore>> {
  /**
   * Resolves the unqualified binding first and the one named "io_dispatcher" second, matching
   * webViewConfigurationDataStore's parameters. A missing binding throws.
   */
  override
      fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<WebviewConfigurationStore.WebViewConfigurationStore>
      =
      moduleInstance.webViewConfigurationDataStore(scope.get(qualifier=null, parameters=null),
      scope.get(qualifier=StringQualifier("io_dispatcher"), parameters=null))
}
