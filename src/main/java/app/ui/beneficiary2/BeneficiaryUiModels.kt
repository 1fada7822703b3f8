package app.ui.beneficiary2

import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** The add/edit form of a person beneficiary (BeneficiaryEditViewModel): the form, its state, field events and effects. */
class BeneficiaryUiModels {

    /**
     * A form of a person beneficiary. hasErrors defaults to true, so a newly built form keeps Save
     * disabled until the view model clears the flag.
     */
    data class BeneficiaryForm(
        val firstName: String,
        val middleName: String,
        val lastName: String,
        val suffix: String,
        val dateOfBirth: String,
        val relationshipType: AccountTypes.RelationshipType?,
        val ssn: String,
        val streetAddress1: String,
        val streetAddress2: String,
        val city: String,
        val selectedUsaState: String?,
        val zipCode: String,
        val isInEditMode: Boolean,
        val hasErrors: Boolean = true,
    ) {
        /** True while a required field is empty or a filled field fails its check; Save stays disabled. */
        fun isAnyIncorrectOrMandatoryFieldIncomplete(): Boolean = hasErrors
    }

    /**
     * isFirstNameEmpty and isLastNameEmpty are kept beside the form, so field errors can show
     * without rebuilding the form.
     */
    data class BeneficiaryUiState(
        val beneficiary: BeneficiaryForm,
        val isFirstNameEmpty: Boolean,
        val isLastNameEmpty: Boolean,
        val showExistingSsn: Boolean,
        val relationshipOptions: List<String>,
        val dropdownMenuExpanded: Boolean,
        val showDismissDialog: Boolean,
    ) : UiState

    /**
     * Each field change carries the whole new value of that field, not a delta.
     */
    sealed class BeneficiaryFieldEvent : UiEvent {
        data object SubmitClicked : BeneficiaryFieldEvent()
        data object DismissClicked : BeneficiaryFieldEvent()
        data object DropdownToggled : BeneficiaryFieldEvent()
        data object BackClicked : BeneficiaryFieldEvent()
        data object RemoveClicked : BeneficiaryFieldEvent()
        data object ConfirmRemoveClicked : BeneficiaryFieldEvent()
        data class FirstNameChanged(val firstName: String) : BeneficiaryFieldEvent()
        data class MiddleNameChanged(val middleName: String) : BeneficiaryFieldEvent()
        data class LastNameChanged(val lastName: String) : BeneficiaryFieldEvent()
        data class SuffixChanged(val suffix: String) : BeneficiaryFieldEvent()
        data class DateOfBirthChanged(val dateOfBirth: String) : BeneficiaryFieldEvent()
        data class RelationshipChanged(val relationship: AccountTypes.RelationshipType) : BeneficiaryFieldEvent()
        data class SsnChanged(val ssn: String) : BeneficiaryFieldEvent()
        data class StreetAddress1Changed(val address: String) : BeneficiaryFieldEvent()
        data class StreetAddress2Changed(val address: String) : BeneficiaryFieldEvent()
        data class CityChanged(val city: String) : BeneficiaryFieldEvent()
        data class UsaStateChanged(val usaState: String) : BeneficiaryFieldEvent()
        data class ZipCodeChanged(val zipCode: String) : BeneficiaryFieldEvent()
    }

    /**
     * The nested classes need no instance of BeneficiaryUiModels. The class serves only to group
     * them.
     */
    sealed class BeneficiaryAction : UiEffect {
        sealed class DialogAction : BeneficiaryAction() {
            /** Saved; back one screen. */
            data object DismissDialog : DialogAction()
            /** Saved; back to the beneficiary list. */
            data object ConfirmDialog : DialogAction()
            /** The form's beneficiary was kept (or marked removed) in the profile. */
            data object CancelDialog : DialogAction()
        }
    }
}
