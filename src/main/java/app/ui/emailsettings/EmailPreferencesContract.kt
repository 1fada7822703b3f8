package app.ui.emailsettings

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.data.remote.api.dto.profile.EmailNotificationSettings

/**
 * Email notification preferences: one toggle per email kind, the options last loaded or saved
 * (optionsDTO) that the toggles are compared with, and the save outcome.
 */
object EmailPreferencesContract {

    /**
     * Retry and SaveClicked are plain objects, so each is one shared instance compared by
     * identity.
     */
    sealed class EmailPreferencesEvent : UiEvent {
        object Retry : EmailPreferencesEvent()
        object SaveClicked : EmailPreferencesEvent()
        data class ToggleNewClaimEmail(val check: Boolean) : EmailPreferencesEvent()
        data class ToggleClaimPaidEmail(val check: Boolean) : EmailPreferencesEvent()
        data class ToggleContributionEmail(val check: Boolean) : EmailPreferencesEvent()
        data class ToggleInvestmentEmail(val check: Boolean) : EmailPreferencesEvent()
    }

    /**
     * The four toggles are nullable. optionsDTO holds the last loaded or saved options, so the
     * toggles are compared against it, not against each other.
     */
    data class EmailPreferencesUiState(
        val isLoading: Boolean,
        val newClaimReceivedEmail: Boolean?,
        val claimOrReimbursementPaidEmail: Boolean?,
        val contributionReceivedEmail: Boolean?,
        val investmentActivityEmail: Boolean?,
        val isSaveEnabled: Boolean,
        val isSaved: Boolean,
        val hasSaveError: Boolean,
        val isLoaded: Boolean,
        val optionsDTO: EmailNotificationSettings?,
        val isServiceUnavailable: Boolean = false,
    ) : UiState

    /**
     * Back is the only effect this screen sends.
     */
    sealed class NavigationEffect : UiEffect {
        sealed class Navigate : NavigationEffect() {
            object Back : Navigate()
        }
    }
}
