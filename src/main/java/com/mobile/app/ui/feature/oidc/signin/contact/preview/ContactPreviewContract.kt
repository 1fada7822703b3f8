package com.mobile.app.ui.feature.oidc.signin.contact.preview

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.components.PhoneNumberType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's phone-number step (US or international number, passkey retry),
 * written from `app.ui.contact.preview.PhoneVerificationViewModel`; its event and state classes, and
 * the next-step and end effects, carry the names that the step's screen and host use.
 */
class ContactPreviewContract {
    /**
     * Events from the step's screen. Only TypeSelected, Success, Failure and PhoneEntered carry
     * data; the rest are objects, so every send of one is equal to the last.
     */
    sealed class SubmitResult : UiEvent {
        data class TypeSelected(val type: PhoneNumberType) : SubmitResult()
        data class Success(val response: JourneyStepData) : SubmitResult()
        data class Failure(val errorMessage: String) : SubmitResult()
        data class PhoneEntered(val phone: String) : SubmitResult()
        data object RetryResult : SubmitResult()
        data object ResendResult : SubmitResult()
        data object CancelResult : SubmitResult()
        data object DismissResult : SubmitResult()
        data object SubmitResult2 : SubmitResult()
        data object LoadingResult : SubmitResult()
        data object VerifyResult : SubmitResult()
    }

    /**
     * Every effect the host gets is a Navigation; only OpenUrl carries a value, the link to open.
     */
    sealed class PhoneSignInEffect : UiEffect {
        sealed class Navigation : PhoneSignInEffect() {
            data object OpenHelp : Navigation()
            data object NavigateBack : Navigation()
            data object NavigateHome : Navigation()
            data object Dismiss : Navigation()
            data object NavigateAndPopUp : Navigation()
            data class OpenUrl(val url: String) : Navigation()
        }
    }

    /**
     * The whole screen state, replaced as one value; webAuthnUserName is its only optional field.
     */
    data class PhoneSignInViewState(
        val isLoading: Boolean,
        val phoneNumberType: PhoneNumberType,
        val dialogConfig: OidcDialogConfig,
        val phoneNumber: String,
        val isContinueEnabled: Boolean,
        val isRetryVisible: Boolean,
        val isResendVisible: Boolean,
        val webAuthnUserName: String?,
    ) : UiState
}
