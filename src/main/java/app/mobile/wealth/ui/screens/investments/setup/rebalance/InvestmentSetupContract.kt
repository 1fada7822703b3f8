package app.mobile.wealth.ui.screens.investments.setup.rebalance

import app.mobile.wealth.ui.screens.contract.UiAction
import app.ui.contract.UiEffect
import app.ui.contract.UiState
import ui.investments.RebalanceFrequency

/** The months between two rebalances that the set-up saves for a frequency. */
val RebalanceFrequency.monthInterval: Int
    get() = when (this) {
        RebalanceFrequency.THREE_MONTHS -> 3
        RebalanceFrequency.SIX_MONTHS -> 6
        RebalanceFrequency.YEARLY -> 12
    }

class InvestmentSetupContract {

    // region rebalance ui contracts
    /**
     * The fields take the names the set-up's view model and preview build it with; the screen
     * reads three of them under its own names.
     */
    data class RebalanceUiState(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val sellToReplenish: Boolean = false,
        val isCashReplenishCustomAmount: Boolean = false,
        val cashReplenishAmount: Double = 0.0,
        val isFundRebalancingEnabled: Boolean = false,
        val rebalanceFrequencyItems: List<RebalanceFrequency> = emptyList(),
        val rebalanceSelectedOption: RebalanceFrequency = RebalanceFrequency.THREE_MONTHS,
        val fundItems: List<FundAllocation> = emptyList(),
        val thresholdOptionDisplayName: String = "",
    ) : UiState {
        val isCashReplenishEnabled: Boolean get() = sellToReplenish
        val rebalanceOptions: List<RebalanceFrequency> get() = rebalanceFrequencyItems
        val fundAllocations: List<FundAllocation> get() = fundItems
    }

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

        /** The rebalance step's own effects: back, and the interval saved. */
        sealed class SetupEffects : UiEvent() {
            data object NavigateBackEffect : SetupEffects()
            data object ShowSavedEffect : SetupEffects()
        }
    }

    /**
     * allocationPercent is an Int, so allocations hold whole percents only.
     */
    data class FundAllocation(
        val id: String?,
        val allocationPercent: Int,
        val name: String,
        val assetClass: String,
        val nasdaqSymbol: String,
    )
}
