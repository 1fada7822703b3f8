/*
 * Defines the screen contract for editing and verifying up to four phone numbers: one immutable
 * state snapshot, the user events, and the one-off effects. The state implements UiState, events
 * form a sealed UiEvent hierarchy, and effects form a sealed UiEffect hierarchy, so a `when`
 * expression over either hierarchy must cover every subtype. The state keeps parallel groups of
 * fields for numbers 1 to 4 (text, button, error, duplicate, unverified, prefilled). It also has
 * read-only getters that expose some of those fields under other names.
 */
package app.ui.verification2

import com.app.data.remote.api.dto.profile.PhoneNumbers
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Serves only as a namespace; it has no members, and its nested types are not `inner`, so they are
 * built without an instance of it.
 */
class PhoneVerificationStates {
    /**
     * No constructor parameter has a default, so every value must be given, and updates go through
     * copy(), which yields a new snapshot. Equality covers all constructor fields, phoneSettings
     * included, so a change to any single flag or text makes a new unequal state. The canDelete
     * flags cover only numbers 2 to 4.
     */
    data class PhoneVerificationState(
        // General State
        val isLoading: Boolean,
        val showServiceError: Boolean,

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
        val showDuplicatePhoneNumber1Error: Boolean,
        val showDuplicatePhoneNumber2Error: Boolean,
        val showDuplicatePhoneNumber3Error: Boolean,
        val showDuplicatePhoneNumber4Error: Boolean,

        // General error and dialogs
        val showDeleteError: Boolean,
        val showBackConfirmation: Boolean,
        val showBlockedDialog: Boolean,

        // Phone settings
        val phoneSettings: PhoneNumbers,

        // Unverified phone numbers
        val unverifiedPhoneNumber1: String?,
        val unverifiedPhoneNumber2: String?,
        val unverifiedPhoneNumber3: String?,
        val unverifiedPhoneNumber4: String?,

        // Clear icon visibility
        val canDeletePhoneNumber2: Boolean,
        val canDeletePhoneNumber3: Boolean,
        val canDeletePhoneNumber4: Boolean,

        // Clear dialog state
        val showDeleteConfirmation: Boolean,
        val phoneNumberIndexToBeDeleted: Int,

        // Prefilled flags
        val isPrefilledPrimaryPhoneNumber: Boolean,
        val isPrefilledPhoneNumber2: Boolean,
        val isPrefilledPhoneNumber3: Boolean,
        val isPrefilledPhoneNumber4: Boolean
    ) : UiState {
        // The screen's names for the fields that the view model sets under the names above.
        val isServiceUnavailable: Boolean get() = showServiceError
        // These are computed getters with no backing field, so after any copy() they always
        // reflect the current constructor values and are left out of equals, hashCode and
        // toString.
        val showPhoneNumber1AlreadyExistsError: Boolean get() = showDuplicatePhoneNumber1Error
        val showPhoneNumber2AlreadyExistsError: Boolean get() = showDuplicatePhoneNumber2Error
        val showPhoneNumber3AlreadyExistsError: Boolean get() = showDuplicatePhoneNumber3Error
        val showPhoneNumber4AlreadyExistsError: Boolean get() = showDuplicatePhoneNumber4Error
        // This reads showDeleteError; the getter that reads showServiceError is
        // isServiceUnavailable.
        val showServiceErrorMessage: Boolean get() = showDeleteError
        val showPhoneNumbersAreNotVerifiedDialog: Boolean get() = showBackConfirmation
        val showChatAndSupportOption: Boolean get() = showBlockedDialog
        // Only number 1 has a renamed unverified getter; numbers 2 to 4 are exposed only through
        // their constructor fields.
        val unverifiedPrimaryPhoneNumber: String? get() = unverifiedPhoneNumber1
        // There is no clear-icon getter for number 1, just as there is no canDelete flag for it.
        val showPhoneNumber2ClearIcon: Boolean get() = canDeletePhoneNumber2
        val showPhoneNumber3ClearIcon: Boolean get() = canDeletePhoneNumber3
        val showPhoneNumber4ClearIcon: Boolean get() = canDeletePhoneNumber4
        val showClearPhoneNumberDialog: Boolean get() = showDeleteConfirmation
    }

    /**
     * Input events are data classes that carry the typed text and compare by value; clicks are
     * singleton objects with no payload.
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
         * These two events carry no field number of their own.
         */
        object ConfirmClearClick : PhoneInputEvent()
        object DismissClearDialog : PhoneInputEvent()
        /**
         * The field number is a plain Int, and this class applies no range check to it.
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
     * Only one nested branch exists, so every leaf of this hierarchy is one of the three
     * VerificationOutcome objects.
     */
    sealed class VerificationAction : UiEffect {
        sealed class VerificationOutcome : VerificationAction() {
            /**
             * Each outcome is a singleton with no data, so a handler can tell outcomes apart only
             * by their type.
             */
            object VerifiedOutcome : VerificationOutcome()
            object FailedOutcome : VerificationOutcome()
            object PendingOutcome : VerificationOutcome()
        }
    }
}
