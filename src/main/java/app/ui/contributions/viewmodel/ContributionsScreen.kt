package app.ui.contributions.viewmodel

import app.ui.components.ContributionBarState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Groups the state, effects and actions of one screen as nested types; the outer class holds no
 * state or behaviour of its own.
 */
class ContributionsScreen {

    /**
     * Every field is required with no default, so each emitted state must set all banner and
     * dialog flags explicitly; data-class equality means a copy with identical values compares
     * equal to the previous state.
     */
    data class ContributionsUiState(
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val showAutomaticContributionsSuccessBanner: Boolean,
        val showAutomaticContributionsUpdatedBanner: Boolean,
        val showSuccessfulCancelBanner: Boolean,
        val showUnsuccessfulCancelBanner: Boolean,
        val showOneTimeContributionSuccessBanner : Boolean,
        val automaticContributions: AutomaticContributionInfo?,
        val contributionBarState: ContributionBarState,
        val showConfirmCancelDialog: Boolean,

        val allowPreviousYearContributions: Boolean,
        val allowCurrentYearContributions: Boolean
    ): UiState

    /**
     * All values are preformatted strings, so this holds display text rather than numbers or
     * dates.
     */
    data class AutomaticContributionInfo(
        val nextContribution: String,
        val amount: String,
        val externalAccountName: String,
    )

    /**
     * Sealed class defining effects for screen-specific, transient events.
     */
    sealed class ContributionEvent : UiEffect {
        /**
         * Objects carry no payload, so each banner effect is identified only by its type.
         */
        sealed class BannerEvent : ContributionEvent() {
            object DismissBanner: BannerEvent()
            object ConfirmCancelBanner: BannerEvent()
            object ShowSuccessBanner: BannerEvent()

            object HideErrorBanner: BannerEvent()
        }
    }


    /**
     * Sealed class representing all possible user inputs or system-level actions (Events)
     * that can trigger a change in the screen's state.
     */
    sealed class ContributionAction : UiEvent {
        object OpenAction : ContributionAction()
        object CloseAction : ContributionAction()

        object RefreshAction: ContributionAction()
        object SubmitAction: ContributionAction()
        object SelectAction: ContributionAction()
        object RetryAction: ContributionAction()

        object DismissAction : ContributionAction()

        object ConfirmAction : ContributionAction()

    }
}
