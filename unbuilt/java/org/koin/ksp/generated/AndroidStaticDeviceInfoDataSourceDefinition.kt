package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class that implements a definition statement
 */
internal object AndroidStaticDeviceInfoDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidStaticDeviceInfoDataSource> {
  /**
   * Strongly typed version of invoke.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): AndroidStaticDeviceInfoDataSource =     com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource(scope.get<Context>(qualifier = null, parameters = null), scope.get<ByteStringDataSource>(qualifier = org.koin.core.qualifier.StringQualifier("idfi.pb"), parameters = null), scope.get<ByteStringDataSource>(qualifier = org.koin.core.qualifier.StringQualifier("auid.pb"), parameters = null), scope.get<ByteStringDataSource>(qualifier = org.koin.core.qualifier.StringQualifier("glinfo.pb"), parameters = null), scope.get<AnalyticsDataSource>(qualifier = null, parameters = null))

}
