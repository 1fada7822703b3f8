package app.ui.verification2

import com.app.data.remote.api.dto.profile.PhoneNumbers
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Holds the state, input events and one-shot effects of the phone verification screen, for up to
 * four numbers.
 */
class PhoneVerificationStates {
    /**
     * Each of the four numbers has its own input, verify button, error flags and prefilled flag,
     * matched by index 1 to 4.
     */
    data class PhoneVerificationState(
        // General State
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,

        // Regular Inputs
        val phoneNumber1: String,
        val phoneNumber2: String,
        val phoneNumber3: String,
        val phoneNumber4: String,

        // Buttons states
        val verifyPhoneNumber1ButtonEnabled: Boolean,
        val verifyPhoneNumber2ButtonEnabled: Boolean,
        val verifyPhoneNumber3ButtonEnabled: Boolean,
        val verifyPhoneNumber4ButtonEnabled: Boolean,

        // Field validation errors
        val showPhoneNumber1Error: Boolean,
        val showPhoneNumber2Error: Boolean,
        val showPhoneNumber3Error: Boolean,
        val showPhoneNumber4Error: Boolean,

        // Conflict validation errors
        val showPhoneNumber1AlreadyExistsError: Boolean,
        val showPhoneNumber2AlreadyExistsError: Boolean,
        val showPhoneNumber3AlreadyExistsError: Boolean,
        val showPhoneNumber4AlreadyExistsError: Boolean,

        // General error and dialogs
        val showServiceErrorMessage: Boolean,
        val showPhoneNumbersAreNotVerifiedDialog: Boolean,
        val showChatAndSupportOption: Boolean,

        // Phone settings
        val phoneSettings: PhoneNumbers,

        // Unverified phone numbers
        val unverifiedPrimaryPhoneNumber: String?,
        val unverifiedPhoneNumber2: String?,
        val unverifiedPhoneNumber3: String?,
        val unverifiedPhoneNumber4: String?,

        // Clear icon visibility
        val showPhoneNumber2ClearIcon: Boolean,
        val showPhoneNumber3ClearIcon: Boolean,
        val showPhoneNumber4ClearIcon: Boolean,

        // Clear dialog state
        val showClearPhoneNumberDialog: Boolean,
        val phoneNumberIndexToBeDeleted: Int,

        // Prefilled flags
        val isPrefilledPrimaryPhoneNumber: Boolean,
        val isPrefilledPhoneNumber2: Boolean,
        val isPrefilledPhoneNumber3: Boolean,
        val isPrefilledPhoneNumber4: Boolean
    ) : UiState

    /**
     * Field 1 is the primary number; unlike fields 2 to 4, the state gives it no clear icon flag.
     */
    sealed class PhoneInputEvent : UiEvent {
        // Input changes
        data class PrimaryPhoneNumberInput(val primaryPhoneNumber: String) : PhoneInputEvent()
        data class SecondPhoneNumberInput(val secondPhoneNumber: String) : PhoneInputEvent()
        data class ThirdPhoneNumberInput(val thirdPhoneNumber: String) : PhoneInputEvent()
        data class FourthPhoneNumberInput(val fourthPhoneNumber: String) : PhoneInputEvent()

        // Verification clicks
        object VerifyFirstNumberClick : PhoneInputEvent()
        object VerifySecondNumberClick : PhoneInputEvent()
        object VerifyThirdNumberClick : PhoneInputEvent()
        object VerifyFourthNumberClick : PhoneInputEvent()

        // Clear operations
        object ClearPrimaryNumberClick : PhoneInputEvent()
        object ClearSecondNumberClick : PhoneInputEvent()
        object ClearThirdNumberClick : PhoneInputEvent()
        object ClearFourthNumberClick : PhoneInputEvent()
        /**
         * Acts on the number held in phoneNumberIndexToBeDeleted while showClearPhoneNumberDialog
         * is shown.
         */
        object ConfirmClearClick : PhoneInputEvent()
        object DismissClearDialog : PhoneInputEvent()
        /**
         * Unlike the per-field clear clicks, this carries the field number, which the state keeps
         * as phoneNumberIndexToBeDeleted.
         */
        data class ClearPhoneNumberAt(val fieldNumber: Int) : PhoneInputEvent()

        // Navigation
        object BackClick : PhoneInputEvent()
        object DoneClick : PhoneInputEvent()

        // Dialog interactions
        object DismissUnverifiedDialog : PhoneInputEvent()
        object DismissServiceError : PhoneInputEvent()
        object ChatSupportClick : PhoneInputEvent()
        object RetryServiceClick : PhoneInputEvent()
        object DismissVerifiedDialog : PhoneInputEvent()
    }

    /**
     * Effects are one-shot, unlike the state, which is kept and redrawn.
     */
    sealed class VerificationAction : UiEffect {
        /**
         * The three outcomes are sealed, so a `when` over them without else must handle verified,
         * failed and pending.
         */
        sealed class VerificationOutcome : VerificationAction() {
            object VerifiedOutcome : VerificationOutcome()
            object FailedOutcome : VerificationOutcome()
            object PendingOutcome : VerificationOutcome()
        }
    }
}
