/*
 * Backs the add/edit form for a trust beneficiary, keeping its fields in a single UI state and
 * deciding when saving is disabled. On creation it loads the beneficiary selected in the member
 * profile record, if any, into the form and then validates. Each form action updates the state,
 * and only name, tax ID and zip changes re-run validation. Save and remove actions write to the
 * profile record, and sometimes clear the beneficiary repository, before emitting a dismiss
 * effect.
 */
package app.ui.surface

import androidx.lifecycle.SavedStateHandle
import app.main.AccountTypes
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.ui.surface.TrustFormModels.TrustFormAction
import app.ui.surface.TrustFormModels.TrustFormEffectBase
import app.ui.surface.TrustFormModels.TrustFormUiState
import app.ui.contract.MviViewModel
import app.ui.common.ProfileValidator
import runtime.strings.StringDecoder

class TrustAddEditViewModel(
    val beneficiaryRepository: BeneficiaryRepository,
    val profileRepository: MemberProfileRepository,
    analyticsManager: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<TrustFormAction, TrustFormUiState, TrustFormEffectBase>(
    analyticsManager,
    savedStateHandle
) {

    /**
     * Population runs before validation, so validation comes after the selected trust is copied
     * into the form.
     */
    init {
        populateFromSelectedBeneficiary()
        validateForm()
    }

    /**
     * An empty Beneficiary makes every text field take the mapper's fallback value, and saving
     * starts disabled until validation runs.
     */
    override fun setInitialState(): TrustFormUiState = TrustFormUiState(
        trust = TrustMapper.mapToAddEditTrustUI(Beneficiary()),
        showTrustNameErrorMessage = false,
        showExistingTaxId = false,
        usaStates = AccountTypes.RelationshipEntry.entries.map { it.value },
        dropdownMenuExpanded = false,
        showRemoveBeneficiaryDialog = false,
        isIncompleteTrustOrEstateFields = true,
    )

    private fun validateForm() {
        val trust = viewState.value.trust

        // An empty tax ID or zip code passes, and only a non-empty invalid one blocks saving. A
        // name of "" blocks saving whatever the other fields hold.
        val shouldDisableSave = trust.trustName.isEmpty() ||
            (trust.taxId.isNotEmpty() && !ProfileValidator.isTaxIdValid(trust.taxId)) ||
            (trust.zipCode.isNotEmpty() && !ProfileValidator.isZipCodeValid(trust.zipCode))

        setState { copy(isIncompleteTrustOrEstateFields = shouldDisableSave) }
    }

    private fun populateFromSelectedBeneficiary() {
        val temp = profileRepository.get()
        temp.selectedBeneficiary?.let { selectedTrust ->
            setState {
                // The existing-tax-ID flag is true only for a non-null, non-empty stored SSN. A
                // null SSN gives false through the "== true" check.
                copy(
                    trust = TrustMapper.mapToAddEditTrustUI(selectedTrust, isEditMode = true),
                    showExistingTaxId = selectedTrust.sSN?.isNotEmpty() == true,
                )
            }
        }
    }

    private fun navigateAfterSave() {
        val tempValues = profileRepository.get()
        // A null flag counts as false and takes the branch that clears the beneficiary repository.
        val effect = if (tempValues.shouldNavigateBackOnlyOneScreen == true) {
            TrustFormEffectBase.DismissEffect.ShowErrorEffect
        } else {
            beneficiaryRepository.clear()
            TrustFormEffectBase.DismissEffect.CancelDismiss
        }
        // The profile record is cleared in both branches, after its flag has been read above.
        profileRepository.clear()
        setEffect { effect }
    }

    /**
     * Called with true for RemoveBeneficiaryClicked and with the default false for
     * ConfirmRemoveClicked. Only true, with a selection present, sets the removal flag on the
     * stored beneficiary. Otherwise the form values are mapped over the selection, which keeps its
     * tier, percentage and correlation ID.
     */
    private fun removeBeneficiary(isConfirmed: Boolean = false) {
        val temp = profileRepository.get()
        val selectedTrust = temp.selectedBeneficiary

        // A confirmed removal keeps the stored beneficiary; otherwise the form values are saved
        val updatedTrust = if (isConfirmed && selectedTrust != null) {
            selectedTrust
        } else {
            TrustMapper.mapToBeneficiaryDTO(
                viewState.value.trust,
                temp.selectedBeneficiary
            )
        }
        profileRepository.save(
            temp.copy(
                selectedBeneficiary = updatedTrust,
                shouldRemoveSelectedBeneficiary = isConfirmed,
                shouldNavigateBackOnlyOneScreen = temp.shouldNavigateBackOnlyOneScreen,
            )
        )

        setEffect { TrustFormEffectBase.DismissEffect.ConfirmDismiss }
    }

    /**
     * Only name, tax ID and zip changes call validateForm, because validation reads no other
     * field.
     */
    override fun handleEvents(event: TrustFormAction) {
        when (event) {
            is TrustFormAction.TrustNameChanged -> setState {
                copy(
                    trust = trust.copy(trustName = event.name),
                    showTrustNameErrorMessage = event.name.isEmpty()
                )
            }.also { validateForm() }

            is TrustFormAction.TaxIdChanged -> setState {
                // While a stored tax ID is shown, input shorter than 9 characters replaces the tax
                // ID with a fixed value and drops the flag. Input of 9 or more characters goes to
                // the else branch and leaves the flag set.
                val newTaxId = if (showExistingTaxId && event.id.length < 9) {
                    copy(trust = trust.copy(taxId = StringDecoder.decode("Y5h0k")), showExistingTaxId = false)
                } else {
                    // Input is capped at 9 characters, so "1234567890" becomes "123456789".
                    val newId = if (event.id.length > 9) event.id.substring(0 until 9) else event.id
                    copy(trust = trust.copy(taxId = newId))
                }
                newTaxId
            }.also { validateForm() }

            is TrustFormAction.StreetAddress1Changed -> setState {
                copy(trust = trust.copy(streetAddress1 = event.address))
            }

            is TrustFormAction.StreetAddress2Changed -> setState {
                copy(trust = trust.copy(streetAddress2 = event.address))
            }

            is TrustFormAction.CityChanged -> setState {
                copy(trust = trust.copy(city = event.city))
            }

            is TrustFormAction.UsaStateChanged -> setState {
                copy(trust = trust.copy(selectedUsaState = event.usaState))
            }

            is TrustFormAction.ZipCodeChanged -> setState {
                // The same 9-character cap applies here, so "123456789012" is stored as
                // "123456789".
                val newZip = if (event.zipCode.length > 9) event.zipCode.substring(0 until 9) else event.zipCode
                copy(trust = trust.copy(zipCode = newZip))
            }.also { validateForm() }

            is TrustFormAction.RemoveBeneficiaryClicked -> removeBeneficiary(isConfirmed = true)

            is TrustFormAction.ExpandDropdown ->
                setState { copy(showRemoveBeneficiaryDialog = true) }

            is TrustFormAction.CollapseDropdown ->
                setState { copy(showRemoveBeneficiaryDialog = false) }

            is TrustFormAction.CancelClicked ->
                setState { copy(dropdownMenuExpanded = !dropdownMenuExpanded) }

            is TrustFormAction.SaveClicked -> navigateAfterSave()

            is TrustFormAction.ConfirmRemoveClicked -> removeBeneficiary()
        }
    }
}
