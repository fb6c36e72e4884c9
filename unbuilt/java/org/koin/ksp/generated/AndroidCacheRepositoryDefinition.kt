/*
 * Koin definition that assembles an AndroidCacheRepository from four dependencies resolved out of
 * the calling scope; lookup parameters are unused.
 */
package org.koin.ksp.generated

import android.content.Context

import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object AndroidCacheRepositoryDefinition : Function2<Scope, ParametersHolder, AndroidCacheRepository> {
  /**
   * Arguments are positional: the io_dispatcher dispatcher, then the local and remote
   * CacheDataSource variants, then Context; both sources share one type, so only their qualifiers
   * keep them from being swapped.
   */
  override operator fun invoke(scope: Scope, it: ParametersHolder): AndroidCacheRepository =    AndroidCacheRepository(scope.get<CoroutineDispatcher>(StringQualifier("io_dispatcher")),
  scope.get<CacheDataSource>(StringQualifier("local")),
  scope.get<CacheDataSource>(StringQualifier("remote")),
  scope.get<Context>())  }
