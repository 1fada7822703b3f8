/*
 * Holds the screen's state, the user events it accepts and the one-off navigation effects it can
 * emit. Each is typed by the shared UiState, UiEvent and UiEffect contract, and the sealed
 * hierarchies let handlers match every case.
 */
package app.ui.fund.list

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.FundDetailsModel
import ui.investments.FundPosition

class FundLineupContract {
    /**
     * Every field has a default, so FundLineupUiState() is a valid initial state, with fundLineUps
     * null rather than an empty list.
     */
    data class FundLineupUiState(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val fundLineUps: List<FundPosition>? = null,
        val isNewFundLineUp: Boolean = false,
        val showNewFundLineupDialog: Boolean = false,
        val isServiceError: Boolean = false,
        val selectedAccount: FundDetailsModel.Account? = null,
        val showDisclosures: Boolean = false,
    ) : UiState

    sealed class FundLineupEvent : UiEvent {
        object OnRefresh : FundLineupEvent()
        object OnDismiss : FundLineupEvent()
        object OnBack : FundLineupEvent()
        object OnRetry : FundLineupEvent()
        data class AccountSelected(val selectedAccount: FundDetailsModel.Account) : FundLineupEvent()
        data class AccountPicked(val selectedAccount: FundDetailsModel.Account) : FundLineupEvent()
        data class FundItemClicked(val fundItemUI: FundPosition) : FundLineupEvent()
        object ClearSelection : FundLineupEvent()
    }

    sealed class FundLineupAction : UiEffect {
        /**
         * Because this is sealed, an exhaustive match on NavigationAction must handle OpenUrl,
         * CloseScreen and RetryLoad.
         */
        sealed class NavigationAction : FundLineupAction() {
            data class OpenUrl(val url: String) : NavigationAction()
            object CloseScreen : NavigationAction()
            object RetryLoad : NavigationAction()
        }
    }
}
