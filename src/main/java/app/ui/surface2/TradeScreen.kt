package app.ui.surface2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.common.TextFormatter
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.surface2.BottomNavContract.FundDetails
import app.ui.surface2.BottomNavContract.TradeState
import app.ui.surface2.BottomNavContract.TradesTypeMode
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.unavailable.ServiceUnavailableScreen

/**
 * The trade funds screen: one [TradeCard] per fund of the selected filters, the buy and sell
 * totals, and the button that submits the entered trades for review.
 */
@Composable
fun TradeScreen(state: State<TradeState>, onEvent: (FundDetails) -> Unit) {
    val uiState = state.value
    // The loading dialog is drawn on top of the content, not instead of it.
    if (uiState.isLoading) NavDialog()
    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        // The top bar's back arrow sends InfoClickedEvent.
        TopBar(title = stringResource(R.string.trade_funds), onBackClick = { onEvent(FundDetails.InfoClickedEvent) })
        // On a load error only the top bar and the unavailable screen show; the return skips the
        // list, totals and button.
        if (uiState.hasLoadError) {
            ServiceUnavailableScreen()
            return@Column
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Keyed by fund id so rows keep their place as the filtered list changes; LazyColumn
            // throws if two funds share an id. Buy and sell send the row's current tradeAmount
            // with the new side.
            items(uiState.filteredFundsList, key = { it.id }) { item ->
                TradeCard(
                    fundInfoItem = item,
                    callbacks = TradeCallbacks(
                        onBuy = { onEvent(FundDetails.AmountChangedEvent(item.id, TradesTypeMode.BUY, item.tradeAmount)) },
                        onSell = { onEvent(FundDetails.AmountChangedEvent(item.id, TradesTypeMode.SELL, item.tradeAmount)) },
                        onSellAll = { onEvent(FundDetails.FundInfoRequested(item.id)) },
                        onReset = { onEvent(FundDetails.FundDetailsOpened(item.id)) },
                        onFundDetails = onEvent,
                        onAmountEntered = { onEvent(FundDetails.AmountChangedEvent(item.id, item.tradeType, it)) },
                        onExpandDetailsSection = { onEvent(FundDetails.FundSelected(item.id)) },
                        onSelectBuySellError = { onEvent(FundDetails.FundExpanded(item.id)) },
                    ),
                )
            }
        }
        Text(stringResource(R.string.buy) + " " + TextFormatter.formatCurrency(uiState.buyTotal), style = MaterialTheme.typography.bodyLarge)
        Text(stringResource(R.string.sell) + " " + TextFormatter.formatCurrency(uiState.sellTotal), style = MaterialTheme.typography.bodyLarge)
        // Enabled unless showSubmitError is set; a tap sends Refresh.
        LabeledButton(
            text = stringResource(R.string.review_trades),
            enabled = !uiState.showSubmitError,
            onClick = { onEvent(FundDetails.Refresh) },
        )
    }
}

/**
 * An empty fund list, so only the bar, zero totals and the enabled button are drawn.
 */
@Composable
internal fun TradeScreenPreview2() {
    // remember keeps one State object across recompositions, so TradeScreen keeps reading the same
    // state.
    val state = remember {
        mutableStateOf(
            TradeState(
                isLoading = false, hasLoadError = false, endBalance = 0.0, availableToInvest = 0.0,
                hasClosedFunds = false, hasPendingTrades = false, mainFundsList = emptyList(),
                filteredFundsList = emptyList(), isSellMoreDisallowed = false, availableFilters = emptyList(),
                selectedFilters = emptyList(), tradeError = BottomNavContract.TradeError.NO_ERROR,
                hasMultipleFilters = false, buyTotal = 0.0, sellTotal = 0.0, showSubmitError = false,
                selectedFundDetails = null, showFilters = false, hasDismissedError = false,
            )
        )
    }
    TradeScreen(state = state, onEvent = {})
}
