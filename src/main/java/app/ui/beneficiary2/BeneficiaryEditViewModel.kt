/*
 * Drives a form for adding, editing or removing one beneficiary, turning field events into
 * immutable copies of a single UI state and mirroring the outcome into a shared profile
 * repository. On creation it reads any selected beneficiary from that repository into the form and
 * then computes the error flag. Each edit to a required or checked field calls validate after
 * setState, so hasErrors reflects the latest input. Submitting or confirming removal writes the
 * result back to the profile repository and emits CancelDialog, while going back clears the
 * repository and emits DismissDialog or ConfirmDialog.
 */
package app.ui.beneficiary2

import androidx.lifecycle.SavedStateHandle
import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryDto
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.main.AccountTypes
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.ui.common.ProfileValidator
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryAction
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryUiState
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder

class BeneficiaryEditViewModel(
    val beneficiaryRepository: BeneficiaryRepository,
    val profileRepository: MemberProfileRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<BeneficiaryFieldEvent, BeneficiaryUiState, BeneficiaryAction>(
        analytics = analytics,
        savedStateHandle = savedStateHandle
    ) {
    /**
     * Loading must come before validate so the error flag is computed from the stored beneficiary
     * rather than the blank form.
     */
    init {
        loadSelectedBeneficiary()
        validate()
    }

    /**
     * Starts from a blank beneficiary mapped to UI form. The empty-name flags start false, so a
     * blank form shows no missing-name hint until a name is typed and then cleared.
     */
    override fun setInitialState(): BeneficiaryUiState {
        val initialAddEditBeneficiaryInfo = BeneficiaryMapper.mapToAddEditBeneficiaryUI(
            beneficiary = BeneficiaryDto()
        )
        return BeneficiaryUiState(
            beneficiary = initialAddEditBeneficiaryInfo,
            isFirstNameEmpty = false,
            isLastNameEmpty = false,
            showExistingSsn = false,
            relationshipOptions = AccountTypes.RelationshipEntry.entries.map {
                // Options keep the declaration order of RelationshipEntry, one display value per
                // entry.
                it.value
            },
            dropdownMenuExpanded = false,
            showDismissDialog = false
        )
    }

    override fun handleEvents(event: BeneficiaryFieldEvent) {
        when (event) {
            is BeneficiaryFieldEvent.BackClicked -> submit()
            is BeneficiaryFieldEvent.RemoveClicked -> {
                // Only opens the confirmation dialog; nothing is removed until
                // ConfirmRemoveClicked arrives.
                setState { copy(showDismissDialog = true) }
            }
            is BeneficiaryFieldEvent.DismissClicked -> {
                // Closes the dialog and keeps the form as it was.
                setState { copy(showDismissDialog = false) }
            }
            is BeneficiaryFieldEvent.ConfirmRemoveClicked -> {
                finishEditing(shouldRemove = true)
            }
            is BeneficiaryFieldEvent.DropdownToggled -> {
                setState { copy(dropdownMenuExpanded = !dropdownMenuExpanded) }
            }
            is BeneficiaryFieldEvent.FirstNameChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(firstName = event.firstName),
                        isFirstNameEmpty = event.firstName.isEmpty()
                    )
                }
                // Name and relationship are required, so every change to them recomputes
                // hasErrors.
                validate()
            }
            is BeneficiaryFieldEvent.MiddleNameChanged -> {
                // Middle name, suffix, date of birth and address lines play no part in validate,
                // so these branches leave hasErrors unchanged.
                setState {
                    copy(
                        beneficiary = beneficiary.copy(middleName = event.middleName)
                    )
                }
            }
            is BeneficiaryFieldEvent.LastNameChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(lastName = event.lastName),
                        isLastNameEmpty = event.lastName.isEmpty()
                    )
                }
                validate()
            }
            is BeneficiaryFieldEvent.SuffixChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(suffix = event.suffix)
                    )
                }
            }
            is BeneficiaryFieldEvent.DateOfBirthChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(dateOfBirth = event.dateOfBirth)
                    )
                }
            }
            is BeneficiaryFieldEvent.RelationshipChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(relationshipType = event.relationship)
                    )
                }
                validate()
            }
            is BeneficiaryFieldEvent.SsnChanged -> {
                setState {
                    // Editing an existing SSN replaces the field value and stops showing the existing one
                    if (showExistingSsn && event.ssn.length < 9) {
                        copy(
                            beneficiary = beneficiary.copy(ssn = StringDecoder.decode("Y5jL")),
                            showExistingSsn = false
                        )
                    } else {
                        // Keeps at most 9 characters, for example "1234567890" becomes
                        // "123456789"; shorter input is kept as typed.
                        val ssn = if (event.ssn.length > 9) event.ssn.substring(0, 9) else event.ssn
                        copy(
                            beneficiary = beneficiary.copy(ssn = ssn)
                        )
                    }
                }
                validate()
            }
            is BeneficiaryFieldEvent.StreetAddress1Changed -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(streetAddress1 = event.address)
                    )
                }
            }
            is BeneficiaryFieldEvent.StreetAddress2Changed -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(streetAddress2 = event.address)
                    )
                }
            }
            is BeneficiaryFieldEvent.CityChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(city = event.city)
                    )
                }
            }
            is BeneficiaryFieldEvent.UsaStateChanged -> {
                setState {
                    copy(
                        beneficiary = beneficiary.copy(selectedUsaState = event.usaState)
                    )
                }
            }
            is BeneficiaryFieldEvent.ZipCodeChanged -> {
                setState {
                    // Zip input is cut to 9 characters the same way, for example "1234567890"
                    // becomes "123456789".
                    val zipCode = if (event.zipCode.length > 9) event.zipCode.substring(0, 9) else event.zipCode
                    copy(
                        beneficiary = beneficiary.copy(zipCode = zipCode)
                    )
                }
                validate()
            }
            is BeneficiaryFieldEvent.SubmitClicked -> {
                finishEditing()
            }
        }
    }

    /**
     * Builds the beneficiary to hand back through the profile repository, flags whether it should
     * be removed, saves it, and then asks the UI to close.
     */
    private fun finishEditing(shouldRemove: Boolean = false) {
        val currentState = profileRepository.get()
        val beneficiaryDto: BeneficiaryDto? =
            if (shouldRemove && currentState.selectedBeneficiary != null) {
                currentState.selectedBeneficiary
            } else {
                // Otherwise the form values are mapped onto the selected DTO; with no selection
                // this yields a DTO built from the form alone.
                BeneficiaryMapper.mapToBeneficiaryDTO(
                    updatedBeneficiary = viewState.value.beneficiary,
                    selectedBeneficiary = currentState.selectedBeneficiary
                )
            }
        // The navigation flag is read and written back unchanged so the copy keeps the caller's
        // choice of how far to navigate back.
        val shouldNavigateBackOnlyOneScreen = currentState.shouldNavigateBackOnlyOneScreen
        profileRepository.save(
            currentState.copy(
                selectedBeneficiary = beneficiaryDto,
                shouldRemoveSelectedBeneficiary = shouldRemove,
                shouldNavigateBackOnlyOneScreen = shouldNavigateBackOnlyOneScreen
            )
        )
        // The effect is emitted only after save, so whoever reacts to CancelDialog sees the
        // updated repository state.
        setEffect { BeneficiaryAction.DialogAction.CancelDialog }
    }

    private fun loadSelectedBeneficiary() {
        val currentState = profileRepository.get()
        val selectedBeneficiary = currentState.selectedBeneficiary
        // With no selection the form stays in its blank initial state (add mode).
        if (selectedBeneficiary != null) {
            setState {
                val addEditBeneficiaryInfo = BeneficiaryMapper.mapToAddEditBeneficiaryUI(
                    beneficiary = selectedBeneficiary,
                    isEditMode = true
                )
                copy(
                    beneficiary = addEditBeneficiaryInfo,
                    showExistingSsn = !selectedBeneficiary.sSN.isNullOrEmpty()
                )
            }
        }
    }

    /**
     * Leaves the form without saving the edits.
     */
    private fun submit() {
        val currentState = profileRepository.get()
        // A null flag counts as false, so only an explicit true gives DismissDialog. Any other
        // value clears the beneficiary repository as well and gives ConfirmDialog.
        val shouldNavigateBackOnlyOneScreen = currentState.shouldNavigateBackOnlyOneScreen == true
        val nextAction = if (shouldNavigateBackOnlyOneScreen) {
            BeneficiaryAction.DialogAction.DismissDialog
        } else {
            beneficiaryRepository.clear()
            BeneficiaryAction.DialogAction.ConfirmDialog
        }
        // The profile repository is cleared on both paths, so the selected beneficiary does not
        // carry over to the next visit.
        profileRepository.clear()
        setEffect {
            nextAction
        }
    }

    /**
     * Reads the latest state, so it must run after the setState that applied the change.
     */
    private fun validate() {
        val beneficiary = viewState.value.beneficiary

        // && binds tighter than ||, so SSN and zip are checked only when non-empty. For example,
        // empty SSN with names and relationship set gives no error, but "12345" as SSN fails if
        // ProfileValidator rejects it.
        val hasErrors =
            beneficiary.firstName.isEmpty() ||
                beneficiary.lastName.isEmpty() ||
                beneficiary.relationshipType == null ||
                beneficiary.ssn.isNotEmpty() && !ProfileValidator.isSSNValid(beneficiary.ssn) ||
                beneficiary.zipCode.isNotEmpty() && !ProfileValidator.isZipCodeValid(beneficiary.zipCode)
        // Only hasErrors is written; the field values and other flags keep what the preceding
        // setState left.
        setState {
            copy(
                beneficiary = this.beneficiary.copy(hasErrors = hasErrors)
            )
        }
    }
}
