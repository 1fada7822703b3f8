package app.ui.editor

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * The sign-in journey's code step (written from app/ui/editor's VerificationViewModel and its screen
 * OtpVerificationScreen, which reads the state under the names below; the fields stand in the order of the
 * editor's preview sample, EditorLambdas).
 */
class OtpContract {
    /**
     * Field order matches the preview sample, which builds the state positionally; reordering
     * fields breaks it.
     */
    data class OtpUiState(
        val isLoading: Boolean,
        val contactName: String,
        val otpCode: String,
        val isOtpComplete: Boolean,
        val isOtpFieldEnabled: Boolean,
        val hasIncorrectOtp: Boolean,
        val isResendRequested: Boolean,
        val dialogConfig: OidcDialogConfig,
        val isSubmitting: Boolean,
        val continueWithRegisteringPasskey: Boolean,
        val successValidationTarget: String?,
        val webAuthnUserName: String?,
    ) : UiState {
        /** The screen's names: the number the code went to, its buttons, banners and dialogs. */
        val phoneNumber: String get() = contactName
        /**
         * Each alias below is a getter over one field, not a stored value. It takes no part in
         * equals or copy and changes whenever its field changes.
         */
        val isSubmitButtonEnabled: Boolean get() = isOtpComplete
        val isRequestNewCodeButtonEnabled: Boolean get() = isOtpFieldEnabled
        val showInvalidCodeMessage: Boolean get() = hasIncorrectOtp
        val isNewCodeSent: Boolean get() = isResendRequested
        /**
         * It is true exactly while isSubmitting is true.
         */
        val showCancelPasskeySetupDialog: Boolean get() = isSubmitting
        val oidcInfoDialogData: OidcDialogConfig get() = dialogConfig
    }

    /**
     * ApiFailure and ApiSuccess carry the whole journey step returned for the code.
     */
    sealed class OtpUiEvent : UiEvent {
        data object ConfirmPasskeySetup : OtpUiEvent()
        data class OtpEntered(val otp: String) : OtpUiEvent()
        data object CancelPasskeySetup : OtpUiEvent()
        data class ApiFailure(val response: JourneyStepData) : OtpUiEvent()
        data class ApiSuccess(val response: JourneyStepData) : OtpUiEvent()
        data object ClearOtp : OtpUiEvent()
        data object Retry : OtpUiEvent()
        data object SubmitCode : OtpUiEvent()
        data object ShowLoading : OtpUiEvent()
        data object HideLoading : OtpUiEvent()
        data object RequestNewCode : OtpUiEvent()
        data class ShowErrorMessage(val message: String) : OtpUiEvent()
        data class ShowError(val message: String) : OtpUiEvent()
    }

    /**
     * The navigation effects take no arguments except OpenUrl, which carries the address to open.
     */
    sealed class VerificationEffect : UiEffect {
        sealed class Navigation : VerificationEffect() {
            data class OpenUrl(val url: String) : Navigation()
            data object Dismiss : Navigation()
            data object NavigateHome : Navigation()
            data object NavigateBack : Navigation()
            data object NavigateToSupport : Navigation()
            data object Finish : Navigation()
            data object EndJourney : Navigation()
            data object ShowHelp : Navigation()
        }
    }
}
