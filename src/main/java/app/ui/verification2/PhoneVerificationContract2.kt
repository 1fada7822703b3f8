/*
 * Groups one screen's contract types: a state holding a loading flag, an OtpRequest and an
 * error-message flag, plus two closed sets of singleton messages, one for confirming or cancelling
 * a code and one for going back, showing the keyboard or showing an error.
 */
package app.ui.verification2

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.mobile.hsa.result.model.OtpRequest

class PhoneVerificationContract2 {

    /**
     * As a data class, two states compare equal only when all three fields are equal.
     */
    data class VerificationUiState(
        val isLoading: Boolean,
        val verificationPhoneNumber: OtpRequest,
        val showServiceErrorMessage: Boolean
    ) : UiState

    sealed class VerificationInputEvent : UiEffect {
        /**
         * Sealed, so a when over this type is exhaustive with just its two objects.
         */
        sealed class ConfirmationInputEvent : VerificationInputEvent() {
            object ConfirmCode : ConfirmationInputEvent()
            object CancelConfirmation : ConfirmationInputEvent()
        }
    }

    /**
     * Every case is a singleton object carrying no data.
     */
    sealed class VerificationOutputEffect : UiEvent {
        object NavigateBack : VerificationOutputEffect()
        object ShowKeyboard : VerificationOutputEffect()
        object ShowError : VerificationOutputEffect()
    }
}
