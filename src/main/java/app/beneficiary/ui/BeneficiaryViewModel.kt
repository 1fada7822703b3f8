/*
 * Drives the beneficiary list screen: on creation it fetches beneficiaries, maps them for display
 * and publishes both raw and mapped lists in state. User actions then either change dialog state
 * or emit navigation effects. Flow data shared with other screens goes through the profile
 * repository. Loading reads the success-message flag and then saves a default flow state.
 * Selecting stores the chosen beneficiary and index. Saving sets the flag that the next load
 * reads.
 */
package app.beneficiary.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.hsa.result.model.BeneficiaryFlowState
import app.main.AccountTypes as BillingModels
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.beneficiary.ui.BeneficiaryContract.BeneficiaryAction
import app.beneficiary.ui.BeneficiaryContract.BeneficiaryState
import app.beneficiary.ui.BeneficiaryContract.NavigationEvent
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch

class BeneficiaryViewModel(
    private val beneficiaryRepository: BeneficiaryRepository,
    private val profileRepository: MemberProfileRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<BeneficiaryAction, BeneficiaryState, NavigationEvent>(analytics, savedStateHandle) {

    init {
        viewModelScope.launch {
            // Loading is raised before the fetch; loadBeneficiaries lowers it in its success and
            // error branches.
            setState { copy(isLoading = true) }
            loadBeneficiaries()
        }
    }

    private suspend fun loadBeneficiaries() {
        val beneficiaryResult = beneficiaryRepository.getBeneficiaryInfo()
        if(beneficiaryResult is ConfirmResult.Success) {
            val beneficiaries = beneficiaryResult.data
            val profile = profileRepository.get()
            // A null flag counts as false, so no success message is shown.
            val shouldShowSuccessfulUpdate = profile.shouldShowSuccessfulUpdateMessage ?: false
            setState {
                copy(
                    isLoading = false,
                    beneficiaries = beneficiaries,
                    beneficiariesUI = BeneficiaryUiMapper.mapToBeneficiaryUI(beneficiaries),
                    shouldShowSuccessfulUpdateMessage = shouldShowSuccessfulUpdate
                )
            }
            // Runs only after the flag has been copied into state; the stored flow state is then
            // replaced with a default instance, so the flag read here is not kept in the
            // repository.
            profileRepository.save(BeneficiaryFlowState())
        }

        if(beneficiaryResult is ConfirmResult.ErrorResult) {
            val error = beneficiaryResult.error
            // A failed fetch ends loading and switches the screen to its service-unavailable
            // state; the beneficiary lists keep their previous values.
            setState { copy(isLoading = false, isServiceUnavailable = true) }
        }
    }

    // Trust relationships lead to the review screen, all others to settings
    private fun getEffect(relationshipType: String?): NavigationEvent {
        // A null or unrecognised relationship never matches the trust type, so it falls through to
        // settings.
        return if (relationshipType == BillingModels.RelationshipType.RELATIONSHIP_TRUST.type)
            NavigationEvent.Destination.ReviewDestination
        else
            NavigationEvent.Destination.SettingsDestination
    }

    override fun handleEvents(event: BeneficiaryAction) {
        when (event) {
            is BeneficiaryAction.AddBeneficiary -> {
                setEffect { NavigationEvent.Destination.ExitDestination }
            }

            is BeneficiaryAction.RemoveBeneficiary -> {
                setState { copy(shouldShowInfoDialog = true) }
            }

            is BeneficiaryAction.RefreshBeneficiaries -> {
                setState { copy(shouldShowInfoDialog = false) }
            }

            is BeneficiaryAction.DismissInfoDialog -> {
                setEffect { NavigationEvent.Destination.BackDestination }
            }

            is BeneficiaryAction.SelectBeneficiary -> {
                // The index must fall within the loaded list; before a successful load the list is
                // empty and any index throws.
                val beneficiary = viewState.value.beneficiaries[event.index]
                // The selection is written to the profile repository before the navigation effect
                // is emitted.
                profileRepository.save(
                    profileRepository.get().copy(
                        selectedBeneficiary = beneficiary,
                        selectedBeneficiaryIndex = event.index
                    )
                )

                val effect = getEffect(beneficiary.relationship)
                setEffect { effect }
            }

            is BeneficiaryAction.LoadBeneficiaries -> {
                setEffect { NavigationEvent.Destination.HomeDestination }
            }
            is BeneficiaryAction.SaveBeneficiaries -> {
                val profile = profileRepository.get()
                // Sets the flag that loadBeneficiaries reads, so the next load of this screen
                // shows the success message.
                profileRepository.save(profile.copy(shouldShowSuccessfulUpdateMessage = true))
                setEffect { NavigationEvent.Destination.HomeDestination }
            }
        }
    }

    override fun setInitialState() = BeneficiaryState(false, false, emptyList(), emptyList(), false, false)
}
