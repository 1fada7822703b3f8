package app.ui.trade

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Defines the contract for trade-related UI interactions and states.
 */
object TradeContract {

    /**
     * Represents the state of the trade UI.
     *
     * @param isLoading Indicates whether a trade operation is currently in progress.
     * @param accountName The name of the account associated with the trade.
     * @param maxAmount The maximum allowable amount for the trade.
     * @param currentAmount The amount entered by the user for the current trade.
     * @param isBuyTransaction `true` if the user is initiating a buy, `false` for a sell.
     * @param isServiceUnavailable `true` if a service required for the trade is currently unavailable.
     * @param showConfirmation `true` if the trade confirmation dialog should be displayed.
     * @param showEmptyAmountError `true` if an error should be shown because the amount field is empty.
     * @param showLessThanAvailableError `true` if the less-than-available amount error should be shown.
     */
    data class TradeState(
        val isLoading: Boolean,
        val accountName: String,
        val maxAmount: String,
        val currentAmount: String,
        val isBuyTransaction: Boolean,
        val isServiceUnavailable: Boolean,
        val showConfirmation: Boolean,
        val showEmptyAmountError: Boolean,
        val showLessThanAvailableError: Boolean,

        ) : UiState

    /**
     * Defines actions that can be performed on the trade screen.
     */
    sealed class TradeAction : UiEvent {

        /** User has changed the amount in the input field. @param amount The new amount. */
        data class AmountChanged(val amount: String) : TradeAction()

        /** An error message related to the trade has been shown to the user. */
        object ErrorShown : TradeAction()

        /** User has confirmed an action in a dialog. */
        object Confirm : TradeAction()

        /** User has cancelled an action in a dialog. */
        object Cancel : TradeAction()

        /** User has initiated the retry of a failed trade operation. */
        object Retry : TradeAction()

        /** User has submitted the trade form. */
        object Submit : TradeAction()

        /** User has dismissed a dialog or UI element. */
        object Dismiss : TradeAction()

    }

    /**
     * Defines single-time events for the trade screen.
     */
    sealed class TradeEvent : UiEffect {

        /**
         * Navigational events that trigger screen transitions.
         */
        sealed class NavigationEvent : TradeEvent() {

            /** Navigate to the previous screen. */
            object Back : NavigationEvent()

            /** Close the current screen or flow. */
            object Close : NavigationEvent()
        }
    }
}
