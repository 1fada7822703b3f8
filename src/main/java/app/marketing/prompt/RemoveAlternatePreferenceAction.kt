package app.marketing.prompt

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes the alternate marketing prompt preference key from the given preferences.
 */
internal class RemoveAlternatePreferenceAction : suspend (MutablePreferences) -> Unit {
    /**
     * Removes only the alternate key; the primary key is cleared by RemovePreferenceAction.
     */
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(
            MarketingPromptDataStore.LEGACY_MARKETING_CTA_PROMPT_LAST_SHOWN
        )
    }
}
