package app.marketing.prompt

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes the marketing prompt preference key from the given preferences.
 */
internal class RemovePreferenceAction : suspend (MutablePreferences) -> Unit {
    /**
     * Written as a suspend function value so it can be passed straight to a preferences edit
     * block.
     */
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // Removing a key that is absent leaves the preferences unchanged.
        preferences.remove(
            MarketingPromptDataStore.LEGACY_MARKETING_CTA_PROMPT_ACKNOWLEDGED
        )
    }
}
