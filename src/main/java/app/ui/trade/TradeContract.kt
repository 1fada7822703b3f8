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
     * @param accountType The type of the account the trade is made in.
     * @param maxAmount The maximum allowable amount for the trade.
     * @param currentAmount The amount entered by the user for the current trade.
     * @param isBuy `true` if the user is initiating a buy, `false` for a sell.
     * @param isError `true` if a service required for the trade is currently unavailable.
     * @param showConfirmation `true` if the trade confirmation dialog should be displayed.
     * @param showEmptyAmountError `true` if an error should be shown because the amount field is empty.
     * @param showMaxError `true` if the amount is above the maximum available.
     */
    data class TradeViewState(
        val isLoading: Boolean,
        val currentAmount: String,
        val maxAmount: String,
        val accountType: String,
        val showMaxError: Boolean,
        val showEmptyAmountError: Boolean,
        val showConfirmation: Boolean,
        val isBuy: Boolean,
        val isError: Boolean,
    ) : UiState

    /**
     * Defines actions that can be performed on the trade screen.
     */
    sealed class TradeEvent : UiEvent {

        /** User has changed the amount in the input field. @param amount The new amount. */
        data class AmountChanged(val amount: String) : TradeEvent()

        /** User has asked for the maximum amount. */
        object MaxAmountClicked : TradeEvent()

        /** User has left the screen from the top bar. */
        object BackClicked : TradeEvent()

        /** User has cleared the amount field. */
        object ClearAmountClicked : TradeEvent()

        /** User has submitted the trade form. */
        object ContinueClicked : TradeEvent()

        /** User has confirmed the trade in the dialog. */
        object ConfirmClicked : TradeEvent()

        /** User has dismissed the confirmation dialog. */
        object DismissDialog : TradeEvent()

    }

    /**
     * Defines single-time events for the trade screen.
     */
    sealed class TradeEffect : UiEffect {

        /**
         * Navigational events that trigger screen transitions.
         */
        sealed class NavigationEffect : TradeEffect() {

            /** Navigate to the previous screen. */
            object NavigateBack : NavigationEffect()

            /** Go on to the trade confirmation. */
            object NavigateToConfirmation : NavigationEffect()
        }
    }
}
