/*
 * Declares the trade review screen's MVI contract: the actions it accepts, the state it renders
 * and the one-off effects it emits.
 */
package app.ui.trades

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.trades.CancelTradesScreen
import java.math.BigDecimal

class TradeReviewStates {

    // MVI: Represents user actions or events that can occur in the UI.
    sealed class ReviewAction : UiEvent {
        object SubmitAction : ReviewAction()
        object CancelAction : ReviewAction()
    }
    /**
     * Each update is a new immutable snapshot. netTradeAmount is a BigDecimal, so amounts keep
     * exact decimal digits.
     */
    data class ReviewUiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val reviewTrades: List<CancelTradesScreen.TradeOrder>,
        val netTradeAmount: BigDecimal,
        val isRequestError: Boolean
    ) : UiState
    sealed class ReviewEffect : UiEffect {
        /**
         * ShowSuccess and ShowError are also NavigationEffect subtypes, so an exhaustive when over
         * NavigationEffect must handle all four objects.
         */
        sealed class NavigationEffect : ReviewEffect() {
            object NavigateHome : NavigationEffect()
            object NavigateBack : NavigationEffect()

            object ShowSuccess: NavigationEffect()
            object ShowError: NavigationEffect()
        }
    }
}
