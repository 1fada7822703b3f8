package app.ui.contactinfo3

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** The enrolment's contact step (ContactInfoViewModel): e-mail typed twice and a phone number, saved with the enrolment service. */
object ContactInfoContract {

    /**
     * Both e-mail entries are kept so they can be compared. When they differ, the view state's
     * isConfirmEmailDirty is set.
     */
    data class ContactInformation(
        val emailAddress: String,
        val confirmEmailAddress: String,
        val phoneNumber: String,
    )

    /**
     * There are no defaults, so every flag must be given when the state is built.
     */
    data class ViewState(
        val isLoading: Boolean,
        /** The cancel-setup dialog is up. */
        val isFinished: Boolean,
        val contactInformation: ContactInformation,
        val hasEmailError: Boolean,
        val hasConfirmEmailError: Boolean,
        val hasPhoneError: Boolean,
        val isSubmitEnabled: Boolean,
        /** The two e-mail entries differ. */
        val isConfirmEmailDirty: Boolean,
        val isServiceUnavailable: Boolean,
    ) : UiState

    /**
     * Each field has two events, a ...Changed and an ...Input, and each carries the field's full
     * text, not a single keystroke.
     */
    sealed class Event : UiEvent {
        data object FinishSetup : Event()
        data object BackPressed : Event()
        data object CancelSetup : Event()
        data object ServiceUnavailableDismissed : Event()
        data class EmailChanged(val emailAddress: String) : Event()
        data class EmailInput(val emailAddress: String) : Event()
        data class ConfirmEmailChanged(val confirmEmailAddress: String) : Event()
        data class ConfirmEmailInput(val confirmEmailAddress: String) : Event()
        data class PhoneChanged(val phoneNumber: String) : Event()
        data class PhoneInput(val phoneNumber: String) : Event()
        data class ContactInformationSubmitted(val contactInformation: ContactInformation) : Event()
    }

    /**
     * ConfirmationEvent is the only branch, so its two cases are every effect this step sends.
     */
    sealed class SetupDialogEvent : UiEffect {
        sealed class ConfirmationEvent : SetupDialogEvent() {
            /** The member gave up the enrolment. */
            data object ContinueSetup : ConfirmationEvent()
            /** The contact information was saved; on to the next step. */
            data object DismissConfirmation : ConfirmationEvent()
        }
    }
}
