package app.ui.advisor.preview

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.FundDetailsModel
import app.ui.components.FundHolding

/**
 * Groups the events, one-shot effects and state for the allocation screen; extending
 * FundDetailsModel makes that model's members available alongside these nested types.
 */
class AllocationContract : FundDetailsModel() {
    sealed class AllocationIntent : UiEvent {
        data class SelectAccount(val selectedAccount: Account) : AllocationIntent()
        data class ChangeAccount(val selectedAccount: Account) : AllocationIntent()
        /**
         * The percentage is kept as the raw String from input, so it may be empty or non-numeric
         * and needs parsing before use.
         */
        data class UpdateAllocation(
            val setTargetsItem: FundHolding,
            val allocationPercentage: String
        ) : AllocationIntent()

        object Submit : AllocationIntent()

        data class SelectTarget(val setTargetsItem: FundHolding) : AllocationIntent()
        data class RemoveTarget(val setTargetsItem: FundHolding) : AllocationIntent()
        data class EditTarget(val setTargetsItem: FundHolding) : AllocationIntent()
        data class ViewTarget(val setTargetsItem: FundHolding) : AllocationIntent()

        object Cancel : AllocationIntent()
        object Dismiss : AllocationIntent()
        object Retry : AllocationIntent()
        object Refresh : AllocationIntent()
    }

    sealed class ScreenEffect : UiEffect {
        sealed class Navigation : ScreenEffect() {
            object Close : Navigation()
            object Back : Navigation()
            data class OpenUrl(val url: String) : Navigation()
        }
    }

    /**
     * Must hold no mutable values, because a new copy is emitted on every change. The fields take
     * the names the set-up's view model writes; the screen reads three of them under its own names
     * (the discard dialog's flag is the one the disclosures link sets).
     */
    data class AllocationState(
        val isLoading: Boolean = false,
        val isError: Boolean = false,
        val totalAllocation: Int = 0,
        val showAllocationError: Boolean = false,
        val potentialFundsList: List<FundHolding> = emptyList(),
        val generalFundDetails: Account? = null,
        val showDiscardDialog: Boolean = false,
    ) : UiState {
        val isServiceUnavailable: Boolean get() = isError
        val showTotalAllocationMessage: Boolean get() = showAllocationError
        val showDisclosures: Boolean get() = showDiscardDialog
    }
}
