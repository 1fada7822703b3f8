/*
 * Defines the contract for a portfolio strategy screen: one immutable state class plus two sealed
 * hierarchies of singleton messages. PortfolioStrategyEvent implements UiEffect and
 * PortfolioStrategyEffect implements UiEvent.
 */
package app.ui.portfolioallocation

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.AllocationModels

class PortfolioStrategyContract {

    /**
     * Every field has a default, so the no-argument instance is the initial state: not loading, no
     * error, empty texts and chart, sheet and dialog hidden.
     */
    data class PortfolioStrategyUiState(
        val hasError: Boolean = false,
        val errorCount: Int = 0,
        val isLoading: Boolean = false,
        val portfolioStrategyName: String = "",
        val portfolioStrategyDescription: String = "",
        val chartEntries: List<AllocationModels.AllocationItem> = emptyList(),
        val showAllocationSheet: Boolean = false,
        val isExitDialogShown: Boolean = false
    ) : UiState


    sealed class PortfolioStrategyEvent : UiEffect {
        /**
         * Grouping the three dismissal objects under their own sealed class lets a when over
         * PortfolioStrategyDismissal be exhaustive without the other cases.
         */
        sealed class PortfolioStrategyDismissal : PortfolioStrategyEvent() {
            data object ConfirmDismissal : PortfolioStrategyDismissal()
            data object CancelDismissal : PortfolioStrategyDismissal()
            data object RetryDismissal : PortfolioStrategyDismissal()
        }
    }

    /**
     * Members carry no data, so each case is a single shared instance compared by identity.
     */
    sealed class PortfolioStrategyEffect : UiEvent {

        object NavigateBack : PortfolioStrategyEffect()

        data object ShareStrategy : PortfolioStrategyEffect()

        object OpenStrategyEditor : PortfolioStrategyEffect()

        data object ShowHelp : PortfolioStrategyEffect()

        object ShowExitDialog : PortfolioStrategyEffect()

        object DismissExitDialog : PortfolioStrategyEffect()

        object ShowAllocationSheet : PortfolioStrategyEffect()

        object DismissAllocationSheet : PortfolioStrategyEffect()

        object Continue : PortfolioStrategyEffect()

    }
}
