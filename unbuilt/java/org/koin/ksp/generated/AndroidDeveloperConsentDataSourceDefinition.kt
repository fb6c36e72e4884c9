/*
 * Acts as a Koin definition that constructs an AndroidDeveloperConsentDataSource from a
 * FlattenerRulesUseCase and a JsonStorage, both resolved from the given scope by qualifier rather
 * than by type alone.
 */
package org.koin.ksp.generated

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Generated definition for AndroidDeveloperConsentDataSource
 */
internal object AndroidDeveloperConsentDataSourceDefinition : Function2<Scope, ParametersHolder, AndroidDeveloperConsentDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): AndroidDeveloperConsentDataSource {
        // The qualifiers select named bindings: the rules use case under dev_consent_privacy_rules
        // and the storage under PUBLIC. An unqualified binding of the same type would not match.
        return AndroidDeveloperConsentDataSource(
            scope.get<FlattenerRulesUseCase>(FlattenerRulesUseCase::class, StringQualifier("dev_consent_privacy_rules"), null),
            scope.get<JsonStorage>(JsonStorage::class, StringQualifier("PUBLIC"), null)
        )
    }
}
