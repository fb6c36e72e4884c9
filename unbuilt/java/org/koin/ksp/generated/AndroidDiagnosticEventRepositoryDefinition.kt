/*
 * Koin definition returning a new AndroidDiagnosticEventRepository built without dependencies;
 * neither the scope nor the lookup parameters are read.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidDiagnosticEventRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidDiagnosticEventRepository> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidDiagnosticEventRepository =    AndroidDiagnosticEventRepository()  }
