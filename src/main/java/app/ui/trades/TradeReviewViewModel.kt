/*
 * Drives the trade review screen. On creation it takes the proposed trades already held in the
 * repository's new-trade data or, if there are none, fetches them, then maps them for display and
 * sums their amounts into a net total. Submitting maps the shown trades back and saves them. A
 * true result emits a navigation effect chosen by the trade destination, while a false result or a
 * failure sets a request-error flag. All state changes are copies of the previous state, starting
 * from setInitialState.
 */
package app.ui.trades

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.remote.api.investment.model.trade.TradeOrder
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.trades.TradeMapper
import app.ui.trades.TradeReviewStates.ReviewAction
import app.ui.trades.TradeReviewStates.ReviewEffect
import app.ui.trades.TradeReviewStates.ReviewUiState
import java.math.BigDecimal
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class TradeReviewViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ReviewAction, ReviewUiState, ReviewEffect>(analytics, savedStateHandle) {

    init {
        // Read once at construction; a null list, not an empty one, selects the fetch path.
        val proposedTrades = investmentsUseCase.getNewTradeData().proposedTrades

        if (proposedTrades == null) {
            // no trades handed over: load the proposed trades
            viewModelScope.launch {
                setState { copy(isLoading = true) }
                when (val result = investmentsUseCase.getProposedTrades()) {
                    is ApiResult.ApiSuccess -> {
                        // A null DTO list becomes empty, which gives no review rows and a total of
                        // zero.
                        val trades: List<TradeOrder> = result.data.proposedTradeDtos.orEmpty()
                        setState {
                            val reviewTrades = TradeMapper.mapToTradeUi(trades)
                            var total = 0.toBigDecimal()
                            // Each amount goes through its string form into BigDecimal, so amounts
                            // 100.5 and -40 sum to 60.5; a null amount uses the decoded fallback
                            // string, which must parse as a number or toBigDecimal throws.
                            trades.forEach { total += (it.tradeAmount?.toString() ?: StringDecoder.decode("Y5HY")).toBigDecimal() }
                            copy(isLoading = false, reviewTrades = reviewTrades, netTradeAmount = total)
                        }
                    }

                    is ApiResult.ApiFailure -> {
                        // the error is read but not reported any further
                        result.error
                        // The loading flag is cleared on failure as well, so the screen shows the
                        // unavailable state rather than a spinner.
                        setState { copy(isLoading = false, isServiceUnavailable = true) }
                    }
                }
            }
        } else {
            // use proposed trades provided
            setState {
                val reviewTrades = TradeMapper.mapToTradeUi(proposedTrades)
                var total = 0.toBigDecimal()
                // Same summation as the fetch path, but isLoading is left alone because nothing
                // was loaded.
                proposedTrades.forEach { total += (it.tradeAmount?.toString() ?: StringDecoder.decode("Y5HV")).toBigDecimal() }
                copy(reviewTrades = reviewTrades, netTradeAmount = total)
            }
        }
    }

    /**
     * The destination is read from fresh new-trade data at save time, not from what was captured
     * in init.
     */
    private fun navigateToDestination(newTradeData: TradeTransaction) {
        when (newTradeData.tradeDestination) {
            TradeDestination.TRADE_FUNDS -> setEffect { ReviewEffect.NavigationEffect.ShowSuccess }
            TradeDestination.INVESTMENTS -> setEffect { ReviewEffect.NavigationEffect.NavigateBack }
            TradeDestination.SET_TARGETS -> setEffect { ReviewEffect.NavigationEffect.ShowError }
        }
    }

    private fun saveTrades() {
        // The trades are captured before the coroutine starts, so the rows in state at submit time
        // are what gets saved.
        val tradeDto = TradeMapper.mapToTradeDTO(viewState.value.reviewTrades)
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            when (val result = investmentsUseCase.saveTrades(tradeDto)) {
                is ApiResult.ApiSuccess -> {
                    // Only a true result navigates; false is treated like a failed request.
                    if (result.data) navigateToDestination(investmentsUseCase.getNewTradeData())
                    else setState { copy(isRequestError = true) }
                }

                is ApiResult.ApiFailure -> {
                    // the error is read but not reported any further
                    result.error
                    setState { copy(isRequestError = true) }
                }
            }
            // Runs after either branch, so loading always ends once the save call returns.
            setState { copy(isLoading = false) }
        }
    }

    override fun handleEvents(event: ReviewAction) {
        when (event) {
            is ReviewAction.CancelAction -> setEffect { ReviewEffect.NavigationEffect.NavigateHome }
            is ReviewAction.SubmitAction -> saveTrades()
        }
    }

    /**
     * Baseline state before init runs: nothing loading, no errors, no rows and a zero total.
     */
    override fun setInitialState(): ReviewUiState = ReviewUiState(
        isLoading = false,
        isServiceUnavailable = false,
        reviewTrades = emptyList(),
        netTradeAmount = BigDecimal.ZERO,
        isRequestError = false
    )
}
