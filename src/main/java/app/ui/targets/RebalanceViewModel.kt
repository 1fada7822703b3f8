/*
 * Declares the UI contract types for a portfolio rebalancing screen, all nested inside a view
 * model that extends FundDetailsModel and adds no members of its own. RebalanceAction values are
 * the UiEvent inputs, RebalanceUiState is the UiState snapshot, and RebalanceEffect values are
 * UiEffect outputs for navigation.
 */
package app.ui.targets

import app.ui.components.FundHolding
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.FundDetailsModel

class RebalanceViewModel : FundDetailsModel() {
    /**
     * Immutable snapshot, so a change means building a new instance with copy.
     * autoRebalanceInterval and selectedAccount may be null, while totalAllocation is a non-null
     * Int.
     */
    data class RebalanceUiState(
        val isLoading: Boolean,
        val isAutoRebalanceEnabled: Boolean,
        val autoRebalanceInterval: Int?,
        val isServiceUnavailable: Boolean,
        val showFAQ: Boolean,
        val showTotalAllocationMessage: Boolean,
        val isReallocationDone: Boolean,
        val showRebalanceConfirmation: Boolean,
        val isReallocationFailed: Boolean,
        val areTradesApprovedAndPending: Boolean,
        val hasPendingTrades: Boolean,
        val hasClosedFunds: Boolean,
        val totalAllocation: Int,
        val targetedFundsList: List<FundHolding>,
        val selectedAccount: Account?,
        val showDisclosures: Boolean
    ) : UiState

    /**
     * Data class actions carry a FundHolding or Account payload. The object actions have no
     * payload, so each is a single instance and can be matched by identity in a when expression.
     */
    sealed class RebalanceAction : UiEvent {
        data class AddTarget(val setTargetsItem: FundHolding) : RebalanceAction()
        data class ChangeAccount(val selectedAccount: Account) : RebalanceAction()
        data class EditTargetWeight(val setTargetsItem: FundHolding) : RebalanceAction()
        data class RemoveTarget(val setTargetsItem: FundHolding) : RebalanceAction()
        data class SetTargetWeight(val setTargetsItem: FundHolding) : RebalanceAction()
        data class ShowFundDetails(val setTargetsItem: FundHolding) : RebalanceAction()
        data class SelectAccount(val selectedAccount: Account) : RebalanceAction()
        /**
         * The percentage is kept as the raw String; it is not parsed or range-checked inside this
         * type.
         */
        data class UpdateAllocation(val setTargetsItem: FundHolding, val allocationPercentage: String) :
            RebalanceAction()
        object CancelRebalance : RebalanceAction()
        object ConfirmRebalance : RebalanceAction()
        object ConfirmTrades : RebalanceAction()
        object DisableAutoRebalance : RebalanceAction()
        object DismissConfirmation : RebalanceAction()
        object DismissDisclosures : RebalanceAction()
        object DismissTotalAllocationMessage : RebalanceAction()
        object EnableAutoRebalance : RebalanceAction()
        object Refresh : RebalanceAction()
        object Reset : RebalanceAction()
        object ShowAddTarget : RebalanceAction()
        object ShowConfirmation : RebalanceAction()
        object ShowFaq : RebalanceAction()
        object ShowReallocation : RebalanceAction()
    }

    /**
     * All effects here sit under NavigationEffect. OpenUrlEffect is the only one that carries
     * data, the url String.
     */
    sealed class RebalanceEffect : UiEffect {
        sealed class NavigationEffect : RebalanceEffect() {
            object CloseScreenEffect : NavigationEffect()
            data class OpenUrlEffect(val url: String) : NavigationEffect()
            object ShowDisclosuresEffect : NavigationEffect()
            object ShowFaqEffect : NavigationEffect()
            object ShowTotalAllocationEffect : NavigationEffect()
        }
    }
}
