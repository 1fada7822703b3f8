package app.ui.contact.preview2

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.components.PhoneNumberType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's update-phone-and-e-mail step (an e-mail typed twice and a
 * phone number), written from [ProfileViewModel].
 */
class ContactDetailsStates {
    /**
     * The events are UI input and server replies together.
     */
    sealed class ContactDetailsEvent : UiEvent {
        data object DismissEvent : ContactDetailsEvent()
        data object PhoneNumberClearedEvent : ContactDetailsEvent()
        data object ContinueEvent : ContactDetailsEvent()
        data object CancelEvent : ContactDetailsEvent()
        data object SkipEvent : ContactDetailsEvent()
        data object ResendEvent : ContactDetailsEvent()
        data object RetryEvent : ContactDetailsEvent()
        data object SubmitEvent : ContactDetailsEvent()
        data class EmailChangedEvent(val email: String) : ContactDetailsEvent()
        data class EmailConfirmChangedEvent(val email: String) : ContactDetailsEvent()
        data class PhoneNumberChangedEvent(val phone: String) : ContactDetailsEvent()
        /**
         * Tells which e-mail field the member is working in.
         */
        data class Email1ToggledEvent(val isEmail1: Boolean) : ContactDetailsEvent()
        /**
         * Changing the type changes how the phone field treats what is typed: US numbers are
         * formatted, international ones are left as entered.
         */
        data class PhoneNumberTypeChangedEvent(val type: PhoneNumberType) : ContactDetailsEvent()
        /**
         * The server's reply to the journey step.
         */
        data class ResponseReceivedEvent(val response: JourneyStepData) : ContactDetailsEvent()
        data class ErrorShownEvent(val errorMessage: String) : ContactDetailsEvent()
    }

    /**
     * The step only navigates. OpenUrl carries the address to open.
     */
    sealed class NavigationTarget : UiEffect {
        sealed class ExternalNavigation : NavigationTarget() {
            data object Home : ExternalNavigation()
            data object BackNavigation : ExternalNavigation()
            data object Close : ExternalNavigation()
            data class OpenUrl(val url: String) : ExternalNavigation()
        }
    }

    /**
     * No field has a default, so every state must be built in full. showEmailsMustMatchError is
     * separate from the per-field errors, so both kinds can show at once.
     */
    data class ContactDetailsViewState(
        val isLoading: Boolean,
        val phoneNumber: String,
        val phoneNumberType: PhoneNumberType,
        val email1: String,
        val email2: String,
        val showEmail1Error: Boolean,
        val showPhoneNumberError: Boolean,
        val showEmail2Error: Boolean,
        val showEmailsMustMatchError: Boolean,
        val isSubmitEnabled: Boolean,
        val idoDialogConfig: OidcDialogConfig,
        val isDismissed: Boolean,
    ) : UiState
}
