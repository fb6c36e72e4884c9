/*
 * Wires an OperativeEventObserver for Koin from five scope lookups, passed positionally in
 * constructor order. The dispatcher is the one qualified default_dispatcher; the rest resolve by
 * type with no qualifier and no parameters.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object OperativeEventObserverDefinition: Function2<Scope, ParametersHolder, OperativeEventObserver> {
  /**
   * Each get passes the class explicitly, a null qualifier where none is needed and null
   * parameters, so nothing from the incoming holder reaches these dependencies; the return type is
   * inferred from the constructor call.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder) = OperativeEventObserver(
		scope.get<GetUniversalRequestForPayLoad>(GetUniversalRequestForPayLoad::class, null, null),
		scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null),
		scope.get<OperativeEventRepository>(OperativeEventRepository::class, null, null),
		scope.get<UniversalRequestDataSource>(UniversalRequestDataSource::class, null, null),
		scope.get<BackgroundWorker>(BackgroundWorker::class, null, null)
	)
}
