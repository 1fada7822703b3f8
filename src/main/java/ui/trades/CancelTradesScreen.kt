package ui.trades

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Groups the state, events, models and navigation effects of the Cancel Trades screen under one
 * name; it holds no state of its own.
 */
class CancelTradesScreen(){

    /**
     * UI state class for Cancel Trades Screen.
     */
    data class CancelTradesUiState(
        val isLoading : Boolean,
        val isServiceUnavailable : Boolean,
        val balance : Double,
        val availableToInvest : Double,
        val isSelfDriven : Boolean,
        val isAdvisorGPS : Boolean,
        val isAdvisorAutoPilot: Boolean,
        val hasClosedFunds : Boolean,
        val hasPendingTrades : Boolean,
        val hasApprovedTrades : Boolean,
        val showFAQ : Boolean,
        val pendingTrades : List<TradeOrder>,
        val pendingTradesCount : Int,
        val cancelledTrades : List<TradeOrder>,
        val cancelledTradesCount : Int,
        val selectedAccount : AccountSelection?,
        val isSliderVisible : Boolean,
        val showPendingTrades : Boolean,
        val shouldShowConfirmCancellation : Boolean,
        val selectedCancelTradeId : String,
            /**
             * represents if the single trade cancel request is submitted successfully
             */
        val isSingleTradeCancelled : Boolean,
            /**
             * represents if the multiple trades cancel request is submitted successfully
             */
        val isMultipleTradesCancelled : Boolean,
        val isErrorCancellingSingleTrade : Boolean,
        val isErrorCancellingMultipleTrades : Boolean,
        val isNavigationFromInvestments : Boolean
    ) : UiState

    /**
     * UI Events for the Cancel Trades Screen.
     */
    sealed class Action : UiEvent {
        /**
         * Actions without data are singleton objects; only CancelTrade has a field.
         */
        object Refresh : Action()

        object CancelAllTrades : Action()

        object ShowPendingTrades : Action()

        object OpenFaq : Action()

        object CloseFaq : Action()

        object SelectAccount : Action()

        /**
         * Carries the id of the one trade the user chose, so the confirm step knows which order to
         * cancel.
         */
        data class CancelTrade(val tradeId : String) : Action()

        object Back : Action()

        object DismissSlider : Action()

        object ToggleSlider : Action()

        object DismissDialog : Action()

        /**
         * Sent after the confirmation prompt, separate from CancelTrade, so that picking a trade
         * and committing the cancel are two distinct steps.
         */
        object ConfirmCancel : Action()

        /**
         * The committing step for cancelling every pending trade, following CancelAllTrades.
         */
        object ConfirmCancelAll : Action()

        object DismissError : Action()

        /**
         * A separate event from Refresh, used to load again after a failed load.
         */
        object RetryLoad : Action()
    }

    /**
     * A trade order shown in the pending or cancelled trades list.
     */
    data class TradeOrder(
        val assetClass: String,
        val name: String,
        val nasdaqSymbol: String,
        val tradeAmount: Double,
        val fundId: String? = null,
        val sellAll: Boolean? = null,
        val tradeId: String? = null,
        val dueDate: String? = null,
    )

    /**
     * A labelled row with a title, a secondary value and a secondary label.
     */
    data class InfoRow(
        val title: String,
        val value: String,
        val description: String,
    )

    /**
     * The account name and sub-account id of a selected account.
     */
    data class AccountSelection(
        val accountName : String,
        val subAccountId : String
    )

    /**
     * Navigation events for the Cancel Trades screen.
     */
    sealed class NavigationEvent : UiEffect {
        /**
         * Sealed class for the types of navigation/behaviors that can be requested by the user.
         */
        sealed class Destination : NavigationEvent() {

            /**
             * Each destination is a singleton object, so navigation requests of the same kind
             * compare equal.
             */
            object HomeNavigation : Destination()

            object InvestmentsNavigation : Destination()

            object HelpNavigation : Destination()

            object BackNavigation : Destination()

            /**
             * Opens the given url.
             * @param url [String] page url
             */
            data class OpenUrl(val url : String) : Destination()
        }
    }
}
