/*
 * Drives the beneficiary edit screen. On creation it copies any draft beneficiaries stored on the
 * member profile into state. SaveBeneficiaries saves that list through the repository, or deletes
 * it when the primary flag is set, and reports success as an effect or failure as state.
 * SaveProfile clears the draft and navigates back.
 */
package app.ui.beneficiary.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEffect
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEvent
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditState
import kotlinx.coroutines.launch

class BeneficiaryEditViewModel(
    private val beneficiaryRepository: BeneficiaryRepository,
    private val profileRepository: MemberProfileRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<BeneficiaryEditEvent,
        BeneficiaryEditState,
        BeneficiaryEditEffect>
        (analytics, savedStateHandle) {

    init {
        loadDraftBeneficiaries()
    }

    /**
     * Runs from init, so the draft is read once per view model; with no draft the empty initial
     * state stays.
     */
    private fun loadDraftBeneficiaries() {
        profileRepository.get().beneficiariesToBeSaved?.let { beneficiaries ->
            setState {
                // Primary counts as zero only for an empty list; contingent counts as zero when no
                // entry has the SECONDARY ordinal as its tier, so two entries of another tier give
                // false and true.
                copy(
                    beneficiaries = beneficiaries,
                    isPrimaryAllocationZero = beneficiaries.isEmpty(),
                    isContingentAllocationZero = beneficiaries.none { it.tier == AccountTypes.AllocationTier.SECONDARY.ordinal }
                )
            }
        }
    }

    override fun setInitialState() = BeneficiaryEditState(
        false,
        false,
        emptyList(),
        false,
        false
    )

    private fun submitBeneficiaries() {
        // Clears any earlier failure flag so that a retry starts from the loading state.
        setState {
            copy(
                isLoading = true,
                isServiceUnavailable = false
            )
        }

        viewModelScope.launch {

            // Without a primary allocation the beneficiaries are deleted instead of saved
            val result = if (!viewState.value.isPrimaryAllocationZero) {
                beneficiaryRepository.saveBeneficiaries(viewState.value.beneficiaries)
            } else {
                beneficiaryRepository.deleteBeneficiaries(viewState.value.beneficiaries)
            }

            result.onSuccess {
                // Flags the stored profile to show an update message; isLoading is reset only on
                // error, not here.
                profileRepository.get().copy(shouldShowSuccessfulUpdateMessage = true)
                    .also { profileRepository.save(it) }
                setEffect { BeneficiaryEditEffect.Navigation.ShowSaveSuccess }
            }

            // On failure loading ends and the unavailable flag is raised, while the draft on the
            // profile is left in place.
            result.onError {
                setState {
                    copy(
                        isLoading = false,
                        isServiceUnavailable = true
                    )
                }
            }
        }
    }

    override fun handleEvents(event: BeneficiaryEditEvent) {
        when (event) {
            is BeneficiaryEditEvent.SaveProfile -> {
                // Clearing beneficiariesToBeSaved means the next view model starts from the empty
                // state instead of the old draft.
                profileRepository.get().copy(beneficiariesToBeSaved = null)
                    .also { profileRepository.save(it) }
                setEffect { BeneficiaryEditEffect.Navigation.NavigateBack }
            }
            is BeneficiaryEditEvent.SaveBeneficiaries -> submitBeneficiaries()
        }
    }
}
