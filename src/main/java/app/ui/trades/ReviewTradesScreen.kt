/*
 * Renders a screen for reviewing pending trades from a ReviewUiState snapshot and sends user
 * intents back through an onAction callback. ReviewTradesContent reads the state once per
 * recomposition, lays a loading dialog over the page while loading, and shows either a
 * service-unavailable screen or the header, error message, trade cards and summary bar. The system
 * back gesture and the top bar's back button both emit CancelAction, while the summary bar's
 * button emits SubmitAction. No state is held here: changes come in through the State and leave
 * through onAction.
 */
package app.ui.trades

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.TradeItemCard
import ui.investmentcomponents.showErrorMessage
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.trades.TradeReviewStates.ReviewAction
import app.ui.trades.TradeReviewStates.ReviewUiState
import ui.unavailable.ServiceUnavailableScreen
import runtime.strings.StringDecoder

import java.math.BigDecimal

@Composable
@Preview
fun ReviewTradesPreview() {
    AppTheme {
    }
}

/**
 * Horizontal padding of Dimens.large matches the trade list and summary bar, so the title and the
 * estimates note line up with them.
 */
@Composable
fun ReviewTradesHeader() {
    Column(
        modifier = Modifier.padding(start = Dimens.large, end = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.review_trades),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )
        HeightSpacer(height = Dimens.small)
        Text(
            text = stringResource(R.string.marked_values_only_estimates),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
        HeightSpacer(height = Dimens.medium)
    }
}

@Composable
fun ReviewTradesContent(
    state: State<ReviewUiState>,
    onAction: (ReviewAction) -> Unit,
) {

    // Sends system back through the same CancelAction path as the top bar, so the state holder
    // decides what leaving the screen means.
    BackHandler {
        onAction(ReviewAction.CancelAction)
    }

    // Reading state.value here subscribes this composable, so each new ReviewUiState recomposes
    // the whole screen.
    val uiState = state.value
    // The dialog is emitted outside the Column, so it shows over whichever branch below is active,
    // including the unavailable screen.
    if (uiState.isLoading) {
        NavDialog()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.padding(Dimens.large),
            title = stringResource(R.string.review_trades),
            onBackClick = {
                onAction(ReviewAction.CancelAction)
            }
        )
        // Only the top bar stays above this screen, so the user can still cancel, but no trades or
        // approve button are shown.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            ReviewTradesHeader()
            showErrorMessage(
                uiState.isRequestError,
                modifier = Modifier.padding(
                    start = Dimens.large, end = Dimens.large
                )
            )
            // weight(1f) gives the list all height left after the header and summary bar, so the
            // bar stays at the bottom and only the cards scroll.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = Dimens.large, end = Dimens.large)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Cards are composed eagerly in list order; an empty list leaves this area blank.
                uiState.reviewTrades.forEach { tradeItem ->
                    TradeItemCard(tradeItem = tradeItem)
                }
            }
            TradeSummaryBar(
                uiState = uiState,
                onAction = onAction
            )
        }
    }
}

@Composable
fun TradeSummaryBar(
    uiState: ReviewUiState,
    onAction: (ReviewAction) -> Unit
) {
    // An empty full-width strip, 5dp tall from 2.5dp padding on each side, that casts a 3dp shadow
    // above the summary column.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 3.dp)
            .padding(2.5.dp)
    )
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.surfaceVariant)
            .padding(
                start = Dimens.large,
                end = Dimens.large,
                bottom = Dimens.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(top = 18.dp, bottom = Dimens.mediumSmall),
                text = stringResource(R.string.net_trade_amount),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            // Only the magnitude is formatted, and the sign comes from status; for example,
            // -250.50 becomes 250.5 before TextFormatter sees it.
            val fm = TextFormatter.format(Math.abs(uiState.netTradeAmount.toDouble()))
            // Zero and positive amounts take the decoded string, and negative amounts take the
            // plus_sign resource.
            val status =
                if (uiState.netTradeAmount >= BigDecimal.ZERO) StringDecoder.decode("Y5Hw") else stringResource(
                    R.string.plus_sign
                )
            // The trade_amount pattern takes status first and the formatted magnitude second.
            val content = String.format(stringResource(R.string.trade_amount), status, fm)
            Text(
                text = content,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Approval is possible only when at least one trade is listed.
        val enabled = uiState.reviewTrades.isNotEmpty()
        // Exactly one trade gets the singular label, and any other count gets the plural; at zero
        // the plural shows on a disabled button.
        val tradeText =
            stringResource(if (uiState.reviewTrades.size == 1) R.string.approve_trade else R.string.approve_trades)
        LabeledButton(
            text = tradeText,
            enabled = enabled,
            onClick = { onAction(ReviewAction.SubmitAction) }
        )
    }
}
