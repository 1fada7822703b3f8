/*
 * Defines what an email editing screen exchanges with its logic: intents the UI sends as events,
 * one-shot navigation effects, and an immutable state to render; the code that maps intents to new
 * states and effects lives elsewhere.
 */
package app.ui.emailsettings

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

object EmailEditContract {
    /**
     * Sealed, so a when over effects can cover every case without an else branch.
     */
    sealed class Effect : UiEffect {

        sealed class Navigation : Effect() {
            object Back : Navigation()
            object Close : Navigation()
            object Dismiss : Navigation()
        }
    }

    sealed class Intent : UiEvent {
        object SaveClicked : Intent()

        object CancelClicked : Intent()

        data class EmailChanged(
            val email: String
        ) : Intent()

        data class ConfirmEmailChanged(
            val email: String
        ) : Intent()

        object ConfirmEmailFocusLost : Intent()

        object DismissError : Intent()

        /**
         * Carries only a flag, not an email address.
         */
        data class UnconfirmedEmailChanged(
            val isFirstEmail: Boolean
        ) : Intent()
    }

    /**
     * No field has a default, so building a state needs all fourteen values.
     */
    data class EmailEditState(
        val email: String,
        val confirmEmail: String,
        val showEmailError: Boolean,
        val showConfirmEmailError: Boolean,
        val showErrorMessage: Boolean,
        val showSubmitEnabled: Boolean,
        val showServiceErrorMessage: Boolean,
        val showLoading: Boolean,
        val unconfirmedEmail: String,
        val hasUnconfirmedEmail: Boolean,
        val showNetworkErrorMessage: Boolean,
        val emailChanged: Boolean,
        val unconfirmedEmailForLabelChange: String,
        val confirmEmailValidated: Boolean
    ) : UiState
}
