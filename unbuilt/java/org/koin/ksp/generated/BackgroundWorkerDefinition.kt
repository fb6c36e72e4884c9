/*
 * Koin factory that builds a BackgroundWorker from the Android Context resolved in the scope it is
 * invoked with; it never reads the parameters holder.
 */
package org.koin.ksp.generated

import android.content.Context
import com.unity3d.ads.core.domain.work.BackgroundWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BackgroundWorker_c73d43bd18dd01ddc232739a63a5c87 : Function2<Scope, ParametersHolder, BackgroundWorker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BackgroundWorker =
            BackgroundWorker(scope.get<Context>())
}
