package app.mobile.wealth.ui.screens.investments.setup.rebalance

import app.mobile.wealth.ui.screens.contract.UiAction
import app.ui.contract.UiEffect
import app.ui.contract.UiState
import ui.investments.RebalanceFrequency

class InvestmentSetupContract {

    // region rebalance ui contracts
    data class RebalanceUiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val isCashReplenishEnabled: Boolean,
        val isCashReplenishCustomAmount: Boolean,
        val cashReplenishAmount: Double,
        val isFundRebalancingEnabled: Boolean,
        val rebalanceOptions: List<RebalanceFrequency>,
        val rebalanceSelectedOption: RebalanceFrequency,
        val fundAllocations: List<FundAllocation>,
        val thresholdOptionDisplayName: String,
    ) : UiState

    /**
     * These implement UiAction, while the UiEffect types live under UiEvent below, so the two
     * sealed hierarchies stay separate in exhaustive when branches.
     */
    sealed class RebalanceEffect : UiAction {
        data class SelectRebalanceType(val rebalanceItemType: RebalanceFrequency) : RebalanceEffect()
        data class ToggleEnabled(val isEnable: Boolean) : RebalanceEffect()
        data object CloseScreen : RebalanceEffect()
        data object RefreshFunds : RebalanceEffect()
    }

    sealed class UiEvent : UiEffect {
        /**
         * Nesting DialogEvent as its own sealed class lets a when over it cover just dismiss and
         * confirm.
         */
        sealed class DialogEvent : UiEvent() {
            data object DismissDialog : DialogEvent()
            data object ConfirmDialog : DialogEvent()
        }
    }

    /**
     * allocationPercent is an Int, so allocations hold whole percents only.
     */
    data class FundAllocation(
        val id: String,
        val allocationPercent: Int,
        val name: String,
        val assetClass: String,
        val nasdaqSymbol: String,
    )
}
