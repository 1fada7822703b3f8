package app.ui.contactinfo2

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's phone-choice step (pick a listed number for a code, or say
 * none is recognised / none is a US number), written from [ContactVerificationViewModel].
 */
class PasskeyPhoneVerification {
    /** One listed number: its position in the journey's list, its masked text and code mechanism. */
    data class ContactInfo(val itemIndex: Int, val contactInfo: String, val otpMechanism: Int)

    /**
     * Inside this class, ContactInfo means the listed-number item above, not the confirm-contact
     * contract. ContactSelected carries the whole item, so its index and mechanism come with it.
     */
    sealed class Action : UiEvent {
        data class ContactSelected(val contactInfo: ContactInfo) : Action()
        data class ShowResponse(val response: JourneyStepData) : Action()
        data class ShowError(val errorMessage: String) : Action()
        data object ShowOtpSent : Action()
        data object ShowOtpVerified : Action()
        data object ShowHelp : Action()
        data object ShowClose : Action()
        data object ShowSetupComplete : Action()
        data object ShowLoading : Action()
        data object ShowCancelDialog : Action()
        data object ShowRetry : Action()
        data object ShowSkip : Action()
        data object ShowNoUsPhoneDialog : Action()
        data object ShowPasskeyPrompt : Action()
        data object ShowVerifying : Action()
    }

    /**
     * Every effect is a NavigationEvent. Only OpenUrl carries data, the address to open.
     */
    sealed class ScreenEvent : UiEffect {
        sealed class NavigationEvent : ScreenEvent() {
            data class OpenUrl(val url: String) : NavigationEvent()
            data object ContinueClick : NavigationEvent()
            data object RetryClick : NavigationEvent()
            data object SkipClick : NavigationEvent()
            data object CancelClick : NavigationEvent()
            data object HelpClick : NavigationEvent()
            data object BackClick : NavigationEvent()
            data object DoneClick : NavigationEvent()
            data object ExitClick : NavigationEvent()
        }
    }

    /**
     * selectedContactInfo may be null, meaning no listed number is picked. contactItems keeps the
     * journey's order, which each item's itemIndex refers to.
     */
    data class ContactInfoUiState(
        val isLoading: Boolean,
        val contactItems: List<ContactInfo>,
        val selectedContactInfo: ContactInfo?,
        val oidcDialogConfig: OidcDialogConfig,
        val showLoading: Boolean,
        val showNoUsPhoneDialog: Boolean,
    ) : UiState
}
