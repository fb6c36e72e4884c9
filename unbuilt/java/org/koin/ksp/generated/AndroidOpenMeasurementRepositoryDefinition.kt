/*
 * Koin definition that builds an AndroidOpenMeasurementRepository from a qualified coroutine
 * dispatcher and the scope's OmidManager.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object AndroidOpenMeasurementRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidOpenMeasurementRepository> {
  /**
   * The main_dispatcher qualifier selects one named CoroutineDispatcher among several; an
   * unqualified lookup would not pick out that named definition.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidOpenMeasurementRepository =    AndroidOpenMeasurementRepository(scope.get<CoroutineDispatcher>(StringQualifier("main_dispatcher")),
  scope.get<OmidManager>())  }
