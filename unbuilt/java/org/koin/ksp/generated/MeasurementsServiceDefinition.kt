/*
 * Provides a MeasurementsService to Koin by resolving a Context and an ISDKDispatchers from the
 * scope and passing them to the measurementService factory on the held KoinModule.
 */
package org.koin.ksp.generated

import android.content.Context

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for MeasurementsService
 */
internal class MeasurementsServiceDefinition(
    private val moduleInstance: KoinModule
) : Function2<Scope, ParametersHolder, MeasurementsService> {
    override fun invoke(scope: Scope, it: ParametersHolder): MeasurementsService {
        // Both lookups are unqualified, and the argument order must follow the factory's
        // parameters.
        return moduleInstance.measurementService(
            scope.get<Context>(Context::class, null, null),
            scope.get<ISDKDispatchers>(ISDKDispatchers::class, null, null)
        )
    }
}
