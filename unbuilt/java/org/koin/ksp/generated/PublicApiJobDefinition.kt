/*
 * Creates the public API Job through the module's publicApiJob, giving it the
 * DiagnosticEventRepository resolved unqualified from the scope; other definitions here request a
 * Job qualified public_job.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.di.KoinModule
import kotlinx.coroutines.Job
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PublicApiJobDefinition(val moduleInstance: KoinModule) : Function2<Scope,ParametersHolder,Job> {
  override operator fun invoke(scope: Scope, it: ParametersHolder): Job = moduleInstance.publicApiJob(scope.get<DiagnosticEventRepository>())
}
