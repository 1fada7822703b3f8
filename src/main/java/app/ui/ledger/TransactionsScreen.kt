/*
 * Builds the Compose screen for an account's transaction history, driven entirely by a
 * TransactionData2.TransactionsState value and a single onEvent callback. TransactionsContent
 * reads the state once per recomposition and passes that snapshot down to the header, sort bar,
 * quick time filters and list. Every user action, including back navigation, sort toggling and
 * filter taps, is sent as a TransactionsEvent through onEvent instead of changing state here. An
 * error flag replaces the header, sort bar and list with a service-unavailable view, and a loading
 * flag adds a dialog over the content.
 */
package app.ui.ledger

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MultiChoiceSegmentedButtonRow
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R.string as StringRes
import com.example.app.main.BillingModels
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun TransactionList(state: TransactionData2.TransactionsState)
{
    // Every entry in transactionsHistoryList is composed inside one scrollable column, in list
    // order, and the scroll position is remembered across recompositions.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()))
    {
        state.transactionsHistoryList.forEach { transaction -> TransactionItem(transaction) }
    }
}

@Composable
private fun SortBar(
    state: TransactionData2.TransactionsState,
    onEvent: (TransactionData2.TransactionsEvent) -> Unit
) {
    // The filter row takes weight 1f, so it fills whatever width the sort toggle leaves.
    Row(verticalAlignment = Alignment.CenterVertically) {

        // ============ quick time filters ============
        QuickTimeFilterRow(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.weight(1f)
        )
        WidthSpacer(Dimens.small)

        // ============ sort order toggle ============
        Row(
            modifier = Modifier.clickable { onEvent(TransactionData2.TransactionsEvent.ToggleSort(state.isSortedDescending)) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The glyph depends on the current direction and is drawn with the Tyrian font family.
            val symbol = if (state.isSortedDescending) StringDecoder.decode("Y5R0p") else StringDecoder.decode("Y5R0P")
            Text(text = symbol, color = MaterialTheme.colorScheme.tertiary, fontSize = Dimens.iconStandard, fontFamily = AppFonts.tyrianFontFamily)
            WidthSpacer(Dimens.xxSmall)
            Text(text = stringResource(StringRes.sort), color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.titleMedium)
        }
    }
}

@Composable
private fun AccountHeader(state: TransactionData2.TransactionsState) {

    Text(
        text = stringResource(StringRes.transaction_history),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold
    )

    HeightSpacer(Dimens.small)

    // The resource's placeholders are filled in order with nasdaqSymbol first and accountName
    // second, and the line is cut with an ellipsis if it runs past one line.
    Text(
        text = stringResource(StringRes.value_and_description).format(state.nasdaqSymbol, state.accountName),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun TransactionsContent(
    state: State<TransactionData2.TransactionsState>,
    onEvent: (TransactionData2.TransactionsEvent) -> Unit
) {

    // The system back gesture and the top bar's back button both send ClearCache, so either way of
    // leaving the screen takes the same path.
    BackHandler(onBack = { onEvent(TransactionData2.TransactionsEvent.ClearCache) })

    val currentState = state.value

    // ============ loading  ============
    if(currentState.isPageLoading) { NavDialog() }

    Column(modifier = Modifier.fillMaxWidth().padding(Dimens.large))
    {
        // ============ top bar back ============
        TopBar(title = stringResource(StringRes.back), onBackClick = { onEvent(TransactionData2.TransactionsEvent.ClearCache) })

        HeightSpacer(Dimens.standard)

        // ============ service unavailable ============
        if (currentState.hasError) { ServiceUnavailableScreen() }
        else
        {
            Column(modifier = Modifier.fillMaxWidth()) {

                // ----------------- account header -----------------
                AccountHeader(currentState)

                HeightSpacer(Dimens.small)

                // ----------------- sort bar -----------------
                SortBar(currentState, onEvent)

                HeightSpacer(Dimens.small)

                // ----------------- list -----------------
                Column(modifier = Modifier.fillMaxWidth().weight(1f)) { TransactionList(currentState) }
            }
        }
    }
}

@Preview
@Composable
fun TransactionsPreview() { AppTheme.ThemedContent { TransactionsContent(remember { mutableStateOf(TransactionData2.TransactionsState()) }) {} } }

@Composable
private fun QuickTimeFilterRow(
    state: TransactionData2.TransactionsState,
    onEvent: (TransactionData2.TransactionsEvent) -> Unit,
    modifier: Modifier
) {

    MultiChoiceSegmentedButtonRow(modifier = modifier)
    {
        state.quickTimeFilters.forEachIndexed { index, filter ->

            val isSelected = filter == (state.selectedQuickTimeFilter ?: BillingModels.QuickTimeFilter.ONE_YEAR)

            SegmentedButton(
                checked = isSelected,
                onCheckedChange = { onEvent(TransactionData2.TransactionsEvent.FilterSelected(filter)) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = state.quickTimeFilters.size),
                colors = SegmentedButtonDefaults.colors().copy(
                    activeContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    activeContentColor = MaterialTheme.colorScheme.primary,
                    activeBorderColor = MaterialTheme.colorScheme.primary,
                    inactiveContainerColor = MaterialTheme.colorScheme.background,
                    inactiveContentColor = MaterialTheme.colorScheme.primary,
                    inactiveBorderColor = MaterialTheme.colorScheme.primary
                ),
                border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.primary),
                icon = {},
                label = { FilterLabelContent(filter) }
            )
        }
    }
}
