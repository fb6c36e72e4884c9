/*
 * Koin definition function that builds an AndroidAdRepository with no dependencies, ignoring both
 * the scope and the lookup parameters.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.AndroidAdRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidAdRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidAdRepository> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidAdRepository =    AndroidAdRepository()  }
