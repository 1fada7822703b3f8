package com.mobile.app.ui.feature.oidc.signin.contact.preview

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.components.PhoneNumberType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's phone-number step (US or international number, passkey retry),
 * written from `app.ui.contact.preview.PhoneVerificationViewModel`.
 */
class ContactPreviewContract {
    sealed class ContactPreviewEvent : UiEvent {
        data class TypeSelected(val type: PhoneNumberType) : ContactPreviewEvent()
        data class Success(val response: JourneyStepData) : ContactPreviewEvent()
        data class Failure(val errorMessage: String) : ContactPreviewEvent()
        data class PhoneEntered(val phone: String) : ContactPreviewEvent()
        data object RetryResult : ContactPreviewEvent()
        data object ResendResult : ContactPreviewEvent()
        data object CancelResult : ContactPreviewEvent()
        data object DismissResult : ContactPreviewEvent()
        data object SubmitResult2 : ContactPreviewEvent()
        data object LoadingResult : ContactPreviewEvent()
        data object VerifyResult : ContactPreviewEvent()
    }

    sealed class PhoneSignInEffect : UiEffect {
        sealed class Navigation : PhoneSignInEffect() {
            data object OpenHelp : Navigation()
            data object NavigateBack : Navigation()
            data object NavigateHome : Navigation()
            data object NavigateNext : Navigation()
            data object NavigateToError : Navigation()
            data class OpenUrl(val url: String) : Navigation()
        }
    }

    data class ContactPreviewUiState(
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
