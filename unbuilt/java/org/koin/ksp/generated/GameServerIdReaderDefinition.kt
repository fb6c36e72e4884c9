/*
 * Builds a GameServerIdReader for Koin, giving it the JsonStorage bound under the PUBLIC qualifier
 * in the calling scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Generated definition for GameServerIdReader
 */
internal object GameServerIdReaderDefinition : Function2<Scope, ParametersHolder, GameServerIdReader> {
    override fun invoke(scope: Scope, it: ParametersHolder): GameServerIdReader {
        // It uses the same PUBLIC qualifier as the developer-consent definition, so both receive
        // the same binding.
        return GameServerIdReader(
            scope.get<JsonStorage>(JsonStorage::class, StringQualifier("PUBLIC"), null)
        )
    }
}
