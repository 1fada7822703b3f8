package ui.agreement

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and effects of the investment agreement screen (InvestmentAgreementViewModel).
 */
object AgreementUi {
    /**
     * The text, type and version may each be null. hasUserAgreed follows the toggle.
     */
    data class AgreementState(
        val isLoading: Boolean,
        val showCancelSetupDialog: Boolean,
        val hasUserAgreed: Boolean,
        val agreementText: String?,
        val agreementType: String?,
        val version: String?,
    ) : UiState

    sealed class AgreementEvent : UiEvent {
        data object Dismissed : AgreementEvent()
        /**
         * The event carries the toggle's new value; it does not flip the current one.
         */
        data class AgreementToggled(val isAgreed: Boolean) : AgreementEvent()
        data object SaveClicked : AgreementEvent()
        data object CustodialAgreementClicked : AgreementEvent()
        data object CancelSetupConfirmed : AgreementEvent()
        data object CancelSetupDismissed : AgreementEvent()
    }

    sealed class AgreementEffect : UiEffect {
        sealed class NavigationEffect : AgreementEffect() {
            data object Dismiss : NavigationEffect()
            data object Close : NavigationEffect()
            /**
             * OpenUrl carries the URL to open. Dismiss and Close carry nothing.
             */
            data class OpenUrl(val url: String) : NavigationEffect()
        }
    }
}
