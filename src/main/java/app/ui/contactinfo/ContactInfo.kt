package app.ui.contactinfo

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.components.PhoneNumberType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's confirm-contact step (e-mail and phone), written from
 * [OidcContactViewModel]: the events it handles, the state it keeps and the destinations it sends.
 */
class ContactInfo {
    /**
     * Events the screen sends in. The data events carry the typed text, the chosen phone type, an
     * error message or the journey's reply; the rest carry nothing.
     */
    sealed class ContactInfoEvent : UiEvent {
        data object Start : ContactInfoEvent()
        data object Reset : ContactInfoEvent()
        data object OpenPrivacyPolicy : ContactInfoEvent()
        data object Skip : ContactInfoEvent()
        data object Verify : ContactInfoEvent()
        data object Continue : ContactInfoEvent()
        data object Confirm : ContactInfoEvent()
        data object Resend : ContactInfoEvent()
        data object Submit : ContactInfoEvent()
        data class ShowError(val errorMessage: String) : ContactInfoEvent()
        data class ResponseReceived(val response: JourneyStepData) : ContactInfoEvent()
        data class PhoneTypeChanged(val type: PhoneNumberType) : ContactInfoEvent()
        data class PhoneChanged(val phone: String) : ContactInfoEvent()
        data class EmailChanged(val email: String) : ContactInfoEvent()
    }

    /**
     * Navigation has only Destination below it, so a `when` over Destination covers every
     * navigation this step can send.
     */
    sealed class Navigation : UiEffect {
        sealed class Destination : Navigation() {
            data object Retry : Destination()
            data object Dismiss : Destination()
            data object Proceed : Destination()
            data object Finish : Destination()
            data object EndJourney : Destination()
            data object Back : Destination()
            data class OpenUrl(val url: String) : Destination()
        }
    }

    /**
     * The defaults are the screen's first state: empty fields, no errors, US phone type, continue
     * and submit off, no passkey user name.
     */
    data class ContactInfoState(
        val isLoading: Boolean = false,
        val phoneNumber: String = "",
        val phoneNumberType: PhoneNumberType = PhoneNumberType.US,
        val email: String = "",
        val showEmailError: Boolean = false,
        val showPhoneError: Boolean = false,
        val dialogConfig: OidcDialogConfig = OidcDialogConfig(),
        val isContinueEnabled: Boolean = false,
        val isSubmitting: Boolean = false,
        val webAuthnUserName: String? = null,
        val continueWithRegisteringPasskey: Boolean = false,
    ) : UiState {
        // The names the screen reads: back asks whether to cancel the passkey set-up (Submit sets isSubmitting).
        val isSubmitButtonEnabled get() = isContinueEnabled
        val showPhoneNumberError get() = showPhoneError
        val oidcInfoDialogData get() = dialogConfig
        /**
         * These getters are declared in the body, so they are left out of equals, copy and
         * toString. Change the stored field to change what they return.
         */
        val showCancelPasskeySetupDialog get() = isSubmitting
    }
}
