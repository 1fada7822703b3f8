/*
 * Renders a Compose screen showing how much of a selected account's money can be invested. It
 * reads everything from an InvestmentUiState held in a State and reports user actions through a
 * ScreenEvent callback. InvestmentContent chooses between a loading dialog, a service-unavailable
 * view and the full breakdown, handing the headline, the threshold text and each label-amount line
 * to private composables. The breakdown reads as balance minus replenish threshold equals
 * available to invest, but no arithmetic happens here: every figure comes from the state as is and
 * is formatted by TextFormatter.
 */
package app.invest.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.TopBar
import app.ui.components.NavDialog
import app.ui.components.HeightSpacer
import ui.unavailable.ServiceUnavailableScreen
import app.invest.ui.InvestingModels.InvestmentUiState
import app.invest.ui.InvestingModels.ScreenEvent
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens
import app.ui.common.TextFormatter

/**
 * Preview-only entry point; collectAsState without an initial value needs a StateFlow, so the
 * preview state's flow supplies the current value and recomposes on updates.
 */
@Composable
@Preview
fun CashReplenishPreview() {
    ThemedContent {
        InvestmentContent(
            state = InvestmentPreviewState().investmentPreviewState.collectAsState(),
            onEvent = {}
        )
    }
}

/**
 * Supplies the amount for the subtracted line by returning the state's cashReplenishThreshold, so
 * the row labelled as the replenish amount shows the threshold figure.
 */
@Composable
private fun getReplenishAmount(
    uiState: InvestmentUiState
) = uiState.cashReplenishThreshold

/**
 * Reading state.value here subscribes this composable, so each new state recomposes the screen and
 * reevaluates the loading and availability branches.
 */
@Composable
fun InvestmentContent(
    state: State<InvestmentUiState>,
    onEvent: (ScreenEvent) -> Unit
) {
    val uiState = state.value
    // System back sends the same CloseEvent as the top bar's exit button, so both leave the screen
    // through one event path.
    BackHandler {
        onEvent(ScreenEvent.CloseEvent)
    }
    when {
        // While loading, only the dialog is drawn and the top bar is absent, though the
        // BackHandler above still sends CloseEvent.
        uiState.isLoading -> NavDialog()
        else -> {
            Column(
                modifier = Modifier
                    .padding(Dimens.large)
            ) {
                TopBar(
                    title = stringResource(R.string.investments),
                    onExitClick = {
                        onEvent(ScreenEvent.CloseEvent)
                    }
                )
                // Availability is checked after the top bar is placed, so the user can still exit
                // when the service is down.
                if (uiState.isServiceUnavailable) {
                    ServiceUnavailableScreen()
                } else {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        HeightSpacer(Dimens.standard)
                        // Kept outside the scrolling column below, so the headline figure stays in
                        // view while the breakdown scrolls.
                        AvailableToInvest(
                            uiState = uiState
                        )
                        HeightSpacer(Dimens.large)
                        Column(
                            modifier = Modifier
                                .verticalScroll(state = rememberScrollState())
                        ) {
                            ReplenishThreshold(
                                uiState = uiState
                            )
                            HeightSpacer(Dimens.large)
                            // The selected account's name fills the placeholder in the label
                            // string; the result row and threshold texts use the same pattern.
                            LabeledAmountRow(
                                label = String.format(stringResource(R.string.your_balance), uiState.selectedAccount?.accountName),
                                amount = uiState.hsaBalance,
                                color = MaterialTheme.colorScheme.outline
                            )
                            HeightSpacer(Dimens.small)
                            Column {
                                Text(
                                    text = stringResource(R.string.minus_your),
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.outline,
                                    fontStyle = FontStyle.Normal
                                )
                                LabeledAmountRow(
                                    label = cashReplenishAmountLabel(),
                                    amount = getReplenishAmount(uiState),
                                    color = MaterialTheme.colorScheme.outline
                                )
                            }
                            HeightSpacer(Dimens.small)
                            HorizontalDivider(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                thickness = Dimens.line,
                                color = MaterialTheme.colorScheme.inverseSurface
                            )
                            HeightSpacer(Dimens.small)
                            // Shows availableToInvest as stored, not balance minus threshold; with
                            // balance 5000 and threshold 1000, this row shows 4000 only if the
                            // state already holds 4000.
                            LabeledAmountRow(
                                label = String.format(stringResource(R.string.available_to_invest_amount), uiState.selectedAccount?.accountName),
                                amount = uiState.availableToInvest,
                                color = MaterialTheme.colorScheme.secondaryContainer
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun cashReplenishAmountLabel() = stringResource(R.string.cash_replenish_amount)

/**
 * Draws the bold heading and the formatted availableToInvest figure at full width, stacked in the
 * caller's Column.
 */
@Composable
private fun AvailableToInvest(
    uiState: InvestmentUiState
) {
    Text(
        text = stringResource(R.string.available_to_invest),
        modifier = Modifier
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = TextFormatter.format(uiState.availableToInvest),
        modifier = Modifier
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.headlineMedium
    )
}

/**
 * Emits a title and an explanatory paragraph, each with the selected account's name substituted
 * into its resource format string.
 */
@Composable
private fun ReplenishThreshold(
    uiState: InvestmentUiState
) {
    Text(
        text = String.format(stringResource(R.string.cash_replenish_and_investment_threshold),
            uiState.selectedAccount?.accountName
        ),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = String.format(stringResource(R.string.cash_replenish_threshold_info),
            uiState.selectedAccount?.accountName
        ),
        style = MaterialTheme
            .typography
            .bodyMedium,
        fontWeight = FontWeight.Normal,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Lays out a label and a formatted amount on one line; the caller picks the amount's color to set
 * the result row apart.
 */
@Composable
private fun LabeledAmountRow(
    label: String,
    amount: Double,
    color: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label the width left after the amount is measured, so a long label
        // wraps instead of pushing the amount off screen.
        Text(
            text = label,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = TextFormatter.format(amount),
            style = MaterialTheme.typography.titleLarge,
            color = color
        )
    }
}
