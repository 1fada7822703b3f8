package app.ui.sms

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * The sign-in journey's one-time-code step (written from its view model, OtpVerificationViewModel, and the
 * preview's state): what the screen shows, the results that reach the view model, and where it sends the member.
 */
class OtpScreenState {
    /**
     * isCodeComplete and isValidationEnabled together enable submit; isLoading alone disables a
     * new-code request.
     */
    data class OtpUiState(
        val isLoading: Boolean,
        val otpCode: String,
        val contactName: String,
        val showResendSent: Boolean,
        val isValidationEnabled: Boolean,
        val isCodeComplete: Boolean,
        val isInvalidCode: Boolean,
        val dialogConfig: OidcDialogConfig,
        val isVerified: Boolean,
    ) : UiState

    /**
     * OtpScreen sends only ServerCode, Timeout, Cancelled, ResendSuccess, RateLimited,
     * NetworkError and Unknown; the other results are never sent by the screen.
     */
    sealed class OtpResult : UiEvent {
        data class ServerCode(val code: String) : OtpResult()
        data object Timeout : OtpResult()
        data class VerifyError(val errorMessage: String) : OtpResult()
        data object VerifySuccess : OtpResult()
        data object InvalidCode : OtpResult()
        data object Cancelled : OtpResult()
        data class ResendFailure(val errorMessage: String) : OtpResult()
        data object ResendSuccess : OtpResult()
        data class ResendJourneyResponse(val response: JourneyStepData) : OtpResult()
        data class ResendResponse(val response: JourneyStepData) : OtpResult()
        data object RateLimited : OtpResult()
        data object NetworkError : OtpResult()
        data object Unknown : OtpResult()
    }

    /**
     * One-off moves for the host: back, leaving the journey, or opening a link given as a URL
     * string.
     */
    sealed class OtpEffect : UiEffect {
        sealed class OtpNavigationEffect : OtpEffect() {
            data object NavigateBack : OtpNavigationEffect()
            data object ExitFlow : OtpNavigationEffect()
            data class OpenUrl(val url: String) : OtpNavigationEffect()
        }
    }
}
