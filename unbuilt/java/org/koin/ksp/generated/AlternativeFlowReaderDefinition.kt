/*
 * Serves as a Koin definition: given a scope and parameters, it constructs an
 * AlternativeFlowReader from dependencies that the scope resolves.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.configuration.ConfigurationReader

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Generated definition for AlternativeFlowReader
 */
internal object AlternativeFlowReaderDefinition : Function2<Scope, ParametersHolder, AlternativeFlowReader> {
    override fun invoke(scope: Scope, it: ParametersHolder): AlternativeFlowReader {
        // Both arguments are looked up by class with no qualifier, so each gets whatever
        // unqualified ConfigurationReader or SessionRepository the scope provides.
        return AlternativeFlowReader(
            scope.get<ConfigurationReader>(ConfigurationReader::class, null, null),
            scope.get<SessionRepository>(SessionRepository::class, null, null)
        )
    }
}
