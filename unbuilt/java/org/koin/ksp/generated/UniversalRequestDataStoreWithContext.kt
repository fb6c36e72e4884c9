/*
 * Supplies the DataStore of UniversalRequestStore by calling the module's
 * universalRequestDataStore with two scope lookups whose types Kotlin infers from that method's
 * parameters.
 */
package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import unnamed.UniversalRequestStoreOuterClass

internal class UniversalRequestDataStoreWithContext(
  private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>> {
  override
      /**
       * The first argument is resolved unqualified and the second with the io_dispatcher
       * qualifier; because get's type is inferred, changing the method's parameter types changes
       * what Koin looks up.
       */
      fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>
      =
      moduleInstance.universalRequestDataStore(scope.get(qualifier=null, parameters=null),
      scope.get(qualifier=StringQualifier("io_dispatcher"),
      parameters=null))
}
