package app.client.android.ui.feature.login.journey.contact.phonefinder

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * The sign-in journey's phone finder step (written from app/ui/contact/info2's
 * IdentityVerificationViewModel, its screen PasskeySetupScreen and its host navigation5/NavigationHostKt2).
 */
class ContactInfoContract {
    sealed class ContactInfoEvent : UiEvent {
        data object DismissEvent : ContactInfoEvent()
        data object RetryEvent : ContactInfoEvent()
        data object ErrorDismissedEvent : ContactInfoEvent()
        data class PhoneNumberEntered(val number: String) : ContactInfoEvent()
        data object SendOtpSmsEvent : ContactInfoEvent()
        data object SendOtpVoiceEvent : ContactInfoEvent()
        data object ToggleDebugEvent : ContactInfoEvent()
        data object CheckUsPhoneEvent : ContactInfoEvent()
        data object ClearPhoneEvent : ContactInfoEvent()
        data class JourneyResponseEvent(val response: JourneyStepData) : ContactInfoEvent()
        data class ErrorEvent(val message: String) : ContactInfoEvent()
        data object ContinueEvent : ContactInfoEvent()
        data object OpenHelpEvent : ContactInfoEvent()
        data object OpenSupportEvent : ContactInfoEvent()
    }

    /** The screen reads the view model's fields under its own names, given below. */
    data class ContactInfoUiState(
        val isLoading: Boolean,
        val phoneNumber: String,
        val lastPhoneNumber: String,
        val isPhoneNumberValid: Boolean,
        val otpMechanism: Int,
        val dialog: OidcDialogConfig,
        val isDismissed: Boolean,
        val showMediumChoice: Boolean,
        val isDebugVisible: Boolean,
    ) : UiState {
        val oidcInfoDialogData: OidcDialogConfig get() = dialog
        val isSendCodeButtonEnabled: Boolean get() = isPhoneNumberValid
        val showCancelPasskeySetupDialog: Boolean get() = isDismissed
        val showNumberDoesNotMatchError: Boolean get() = showMediumChoice
        val showNoUsPhoneNumberDialog: Boolean get() = isDebugVisible
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object JourneyEndedEffect : Navigation()
            data object NavigateToContactInfoEffect : Navigation()
            data object ProceedEffect : Navigation()
            data object NavigateToUpdatePhoneAndEmailEffect : Navigation()
            data object NavigateToUpdatePhoneEffect : Navigation()
            data object ShowOtpSentEffect : Navigation()
            data class ShowToastEffect(val url: String) : Navigation()
        }
    }
}
