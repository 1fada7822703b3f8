/*
 * Drives a beneficiary designation screen: view events update the chosen designation, and Continue
 * either saves it through the interactor or asks for a spouse warning, depending on the choice.
 * State and one-shot effects go through the MviViewModel base, which the constructor feeds the
 * analytics tracker and saved state handle. A save runs in viewModelScope with isLoading set
 * around the call, and on success the member profile decides between trust and beneficiary
 * navigation.
 */
package ixvora.n739h8.nZDmA2.ui.beneficiary

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.account.repository.MemberProfileRepository
import app.ui.beneficiary.BeneficiaryFormInteractor
import app.main.AccountTypes.DesignationType as StatusDesignation
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.Effect
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.Error as ErrorType
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.Event
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.State
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch

class BeneficiaryDesignationViewModel(
    private val beneficiariesUseCase: BeneficiaryFormInteractor,
    private val profileRepository: MemberProfileRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<Event, State, Effect>(analytics, savedStateHandle) {

    /**
     * Starts with NOTSET, so Continue does nothing until a DesignationSelected event arrives.
     */
    override fun setInitialState(): State = State(
        statusDesignation = StatusDesignation.NOTSET,
        error = null,
        isLoading = false
    )

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.Back -> {
                setEffect { Effect.Navigation.Back }
            }
            is Event.DesignationSelected -> {
                // Clears any error left by an earlier failed save when a new choice is made.
                setState { copy(statusDesignation = event.statusDesignation, error = null) }
            }
            is Event.Continue -> {
                // Only SINGLE and MARRIEDSPOUSEISPRIMARY save at once; MARRIEDOTHERTHANSPOUSE just
                // emits the warning effect, and any other value, such as NOTSET, is ignored.
                when (viewState.value.statusDesignation) {
                    StatusDesignation.SINGLE, StatusDesignation.MARRIEDSPOUSEISPRIMARY -> {
                        updateBeneficiaryDesignationType()
                    }
                    StatusDesignation.MARRIEDOTHERTHANSPOUSE -> {
                        setEffect { Effect.Navigation.ShowSpouseWarning }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun updateBeneficiaryDesignationType() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // Reads the designation current when the coroutine runs and passes null as the second
            // argument.
            val result = beneficiariesUseCase.setBeneficiaryDesignationType(viewState.value.statusDesignation, null)
            if (result is ConfirmResult.Success) {
                setState { copy(isLoading = false) }
                // The navigation target is resolved before the effect is emitted
                val effect = navigationEffect()
                setEffect { effect }
            }
            if (result is ConfirmResult.ErrorResult) {
                // Any error result maps to the one generic error type and emits no navigation.
                setState { copy(isLoading = false, error = ErrorType.GENERIC_ERROR) }
            }
        }
    }

    private fun navigationEffect(): Effect {
        // Only an explicit true picks the trust flow; false or null picks the beneficiary flow.
        return if (profileRepository.get().shouldNewBeneficiaryBeATrust == true) {
            Effect.Navigation.NavigateToTrust
        } else {
            Effect.Navigation.NavigateToBeneficiary
        }
    }
}
