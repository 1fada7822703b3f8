/*
 * Groups the state, events and effects of a code-verification screen under one class, each
 * implementing the shared UiState, UiEvent or UiEffect type.
 */
package app.ui.otpverification

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class VerificationContract {
    /**
     * Only isKBAFromFTL has a default (false), so every other field must be passed whenever a
     * state is built.
     */
    data class VerificationState(
        val isLoading: Boolean,
        val otpCode: String,
        val showCancelVerificationDialog: Boolean,
        val isConfirmButtonEnabled: Boolean,
        val isRequestNewCodeButtonEnabled: Boolean,
        val isNewCodeSent: Boolean,
        val showInvalidCodeMessage: Boolean,
        val showAnswerVerificationQuestionsButton: Boolean,
        val showServiceErrorMessage: Boolean,
        val isKBAFromFTL: Boolean = false,
    ) : UiState

    /**
     * Being sealed lets a when over events be exhaustive without an else branch.
     */
    sealed class VerificationEvent : UiEvent {
        data class SubmitCode(val code: String) : VerificationEvent()
        /**
         * Payload-free events are singleton objects, so they compare by identity.
         */
        object ResendCode : VerificationEvent()
        object ConfirmCode : VerificationEvent()
        object CancelVerification : VerificationEvent()
        object Dismiss : VerificationEvent()
        object Retry : VerificationEvent()
        object Back : VerificationEvent()
        object Start : VerificationEvent()
        object Refresh : VerificationEvent()
    }

    sealed class VerificationEffect : UiEffect {
        /**
         * Nesting under NavigationEffect lets navigation effects be matched as one group.
         */
        sealed class NavigationEffect : VerificationEffect() {
            object CloseScreen : NavigationEffect()
            /**
             * OpenUrl is the only navigation effect here that carries data.
             */
            data class OpenUrl(val url: String) : NavigationEffect()
            object NavigateAndPopUp : NavigationEffect()
            object RetryVerification : NavigationEffect()
            object ExitFlow : NavigationEffect()
            object ShowHelp : NavigationEffect()
        }
    }
}
