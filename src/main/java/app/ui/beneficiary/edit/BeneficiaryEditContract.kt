/*
 * Defines the MVI contract for beneficiary editing: the state the view model publishes, the two
 * events it handles and the navigation effects it emits.
 */
package app.ui.beneficiary.edit

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.mobile.app.data.remote.account.beneficiary.Beneficiary

class BeneficiaryEditContract {
    data class BeneficiaryEditState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val beneficiaries: List<Beneficiary>,
        val isPrimaryAllocationZero: Boolean,
        val isContingentAllocationZero: Boolean
    ) : UiState

    sealed class BeneficiaryEditEvent : UiEvent {
        object SaveProfile : BeneficiaryEditEvent()
        object SaveBeneficiaries: BeneficiaryEditEvent()
    }
    sealed class BeneficiaryEditEffect : UiEffect {
        sealed class Navigation : BeneficiaryEditEffect() {
            /**
             * Emitted only after a successful repository call; a failure is shown through
             * isServiceUnavailable in state instead.
             */
            object ShowSaveSuccess: Navigation()
            object NavigateBack: Navigation()
        }
    }
}
