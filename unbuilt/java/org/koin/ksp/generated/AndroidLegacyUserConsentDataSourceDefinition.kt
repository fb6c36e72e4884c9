/*
 * Acts as a Koin definition that constructs an AndroidLegacyUserConsentDataSource from a qualified
 * FlattenerRulesUseCase and a qualified JsonStorage taken from the given scope.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Generated definition for AndroidLegacyUserConsentDataSource
 */
internal object AndroidLegacyUserConsentDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidLegacyUserConsentDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): AndroidLegacyUserConsentDataSource {
        // Unlike the developer-consent definition, it requests the legacy_privacy_rules use case
        // and the PRIVATE storage. Both qualifiers must be registered, or resolution fails.
        return AndroidLegacyUserConsentDataSource(
            scope.get<FlattenerRulesUseCase>(FlattenerRulesUseCase::class, StringQualifier("legacy_privacy_rules"), null),
            scope.get<JsonStorage>(JsonStorage::class, StringQualifier("PRIVATE"), null)
        )
    }
}
