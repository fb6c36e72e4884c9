/*
 * Gives Koin a way to build an AndroidDeveloperConsentRepository: each call of invoke constructs a
 * new one around the DeveloperConsentDataSource resolved from the given scope, so that binding
 * must be defined first.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 of Scope and ParametersHolder, this object fits the shape Koin calls a definition
 * with.
 */
internal object AndroidDeveloperConsentRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidDeveloperConsentRepository> {
  /**
   * Uses the unqualified DeveloperConsentDataSource binding. The parameters passed at resolution
   * are ignored.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidDeveloperConsentRepository =    AndroidDeveloperConsentRepository(scope.get<DeveloperConsentDataSource>())  }
