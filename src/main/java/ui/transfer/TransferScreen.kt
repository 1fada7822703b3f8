/*
 * Draws a brokerage transfer screen from a TransferContract.State snapshot and sends every user
 * action back out through one onEvent callback. Apart from the scroll position, it keeps no state
 * of its own. TransferScreen picks what to show: the header always, then either the unavailable
 * screen or the info text plus the body. The body stacks the from/to/amount form, the submit
 * button, an activity summary card, the result banners and, when flagged, a bottom sheet listing
 * transfer records. While loading, a NavDialog is drawn over the content.
 */
package ui.transfer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.AmountField
import app.ui.components.Banner
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.showReplenishSheet
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ui.investments.AllocationModels
import ui.investments.SummaryCard
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import ui.transfer.BrokerageTransferContract as TransferContract

@Composable
fun TransferScreen(
    stateHolder: State<TransferContract.State>,
    onEvent: (TransferContract.Event) -> Unit
) {
    // Reads the holder once per recomposition, so any new State written to stateHolder redraws the
    // whole screen from that snapshot.
    val state = stateHolder.value
    // System back sends the same ShowResult event as the top bar's action, so both exits go
    // through one path.
    BackHandler {
        onEvent(TransferContract.Event.ShowResult)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large)
            .verticalScroll(rememberScrollState())
    ) {
        TransferHeader(onEvent)

        // The load error is checked before isLoading, so with hasLoadError set the form never
        // shows, whatever isLoading says.
        if (state.hasLoadError) {
            ServiceUnavailableScreen()
        } else {
            TransferInfo()

            // While loading, the info text stays visible but the form is left out, and the
            // NavDialog below covers the screen.
            if (!state.isLoading) {
                TransferBody(state, onEvent)
            }
        }
    }

    // Composed after the scrolling Column rather than inside it, so the dialog is not part of the
    // scrolled content.
    if (state.isLoading) {
        NavDialog()
    }
}

@Composable
private fun TransferHeader(
    onEvent: (TransferContract.Event) -> Unit
) {
    // The trailing lambda sends ShowResult, matching the BackHandler in TransferScreen.
    TopBar(title = stringResource(R.string.investments)) {
        onEvent(TransferContract.Event.ShowResult)
    }

    SectionHeader(title = stringResource(R.string.transfer_funds))
}

@Composable
private fun TransferInfo() {
    Text(
        text = stringResource(R.string.brokerage_transfer_funds_info),
        style = MaterialTheme.typography.bodyLarge
    )

    HeightSpacer(Dimens.large)
}

@Composable
private fun TransferForm(
    state: TransferContract.State,
    onEvent: (TransferContract.Event) -> Unit
) {
    // Requires accountOptions to hold an option for each of these two display-name resources;
    // first throws NoSuchElementException and composition fails if either is absent.
    val healthEquity = state.accountOptions.first { it.displayNameId == R.string.healthequity_hsa }
    // Each balance label fills the transfer_fund_balance_available format with the amount
    // formatted by CurrencyFormatter at 2 decimal places.
    val healthEquityBalance = "${
        String.format(
            stringResource(R.string.transfer_fund_balance_available),
            CurrencyFormatter.getUSFormattedAmount(healthEquity.availableBalance, 2)
        )
    }"
    val schwab = state.accountOptions.first { it.displayNameId == R.string.schwab_brokerage }
    val schwabBalance = "${
        String.format(
            stringResource(R.string.transfer_fund_balance_available),
            CurrencyFormatter.getUSFormattedAmount(schwab.availableBalance, 2)
        )
    }"
    // mapOf keeps insertion order, so keys.first() is always the healthequity_hsa label, and the
    // selection handler below depends on this order.
    val fromAccountOptions = mapOf(
        stringResource(healthEquity.displayNameId) to healthEquityBalance,
        stringResource(schwab.displayNameId) to schwabBalance
    )
    ExposedDropdownField(
        dropDownMenuTextResources = FormField(
            placeholderValueId = R.string.select,
            value = state.selectedFromAccount?.displayNameId?.let { stringResource(it) },
            label = stringResource(R.string.from)
        ),
        menuItems = emptyMap(),
        onMenuItemSelected = {
            val selectedId =
                if (it == fromAccountOptions.keys.first()) {
                    state.accountOptions.first { option -> option.displayNameId == R.string.healthequity_hsa }
                } else {
                    state.accountOptions.first { option -> option.displayNameId == R.string.schwab_brokerage }
                }
            onEvent(TransferContract.Event.AccountSelected(selectedId))
        },
        menuItemsWithTrailingText = fromAccountOptions,
        expanded = state.isFromAccountDropdownOpen,
        onExpandedChange = { onEvent(TransferContract.Event.ToggleFromAccountDropdown) },
        supportingText = state.selectedFromAccount?.let {
            String.format(
                stringResource(R.string.transfer_fund_balance_available),
                CurrencyFormatter.getUSFormattedAmount(it.availableBalance, 2)
            )
        } ?: StringDecoder.decode("YNl04")
    )

    HeightSpacer(Dimens.large)

    // The destination text comes only from state.selectedToAccount; the field is read-only, so
    // this screen shows the destination but never sets it.
    val toAccountText = when {
        state.selectedToAccount != null -> stringResource(state.selectedToAccount.displayNameId)
        else -> StringDecoder.decode("YNl04")
    }
    Box(contentAlignment = Alignment.TopStart) {
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { },
            value = toAccountText,
            onValueChange = { },
            label = { Text(stringResource(R.string.to)) },
            singleLine = true,
            readOnly = true,
            shape = MaterialTheme.shapes.small,
        )
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)  // Invisible overlay to block clicks
                .clickable { }
        )
    }

    HeightSpacer(Dimens.large)

    // Each keystroke sends AmountChanged; the error text is chosen only from state.isAmountError,
    // with no validation done here.
    AmountField(
        modifier = Modifier.fillMaxWidth(),
        labelText = stringResource(R.string.transfer_amount),
        amount = state.transferAmount,
        errorMessage =
        if (state.isAmountError) stringResource(R.string.transfer_amount_invalid_error) else StringDecoder.decode("YNl04"),
        onValueChange = { onEvent(TransferContract.Event.AmountChanged(it)) },
    )

    HeightSpacer(Dimens.large)
}

@Composable
private fun TransferBody(
    state: TransferContract.State,
    onEvent: (TransferContract.Event) -> Unit
) {
    TransferForm(state, onEvent)

    // Whether the button is enabled comes wholly from state.isSubmitEnabled; the click only sends
    // SubmitTransfer.
    LabeledButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.confirm_transfer),
        enabled = state.isSubmitEnabled,
        onClick = { onEvent(TransferContract.Event.SubmitTransfer) }
    )

    HeightSpacer(Dimens.large)

    // Tapping the card sends ToggleActivitySheet, the same event the sheet's dismissal sends, so
    // one event both opens and closes it.
    SummaryCard(
        AllocationModels.FundItemModel(
            labelTitle = stringResource(R.string.transfer_activity),
            data = StringDecoder.decode("YNl0f"),
            icon = StringDecoder.decode("YNl0E"),
        )
    ) {
        onEvent(TransferContract.Event.ToggleActivitySheet)
    }

    // The success and error banners are checked independently, so both appear if both flags are
    // set.
    TransferMessages(state)

    // The sheet is composed only while the flag is true; clearing it through ToggleActivitySheet
    // removes the sheet.
    if (state.showTransferActivityBottomSheet) {
        TransferActivitySheet(state = state, onEvent = onEvent)
    }
}

@Composable
private fun TransferMessages(state: TransferContract.State) {
    if (state.hasSuccessfulTransferOccurred) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.transfer_request_success))
        )
    }

    if (state.hasTransferError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
        )
    }
}

/**
 * Title and the 90-day caption for the activity sheet, stacked with an extra-large gap between
 * them.
 */
@Composable
internal fun ActivityHeader() {
    Text(
        text = stringResource(R.string.transfer_activity),
        style = MaterialTheme.typography.headlineSmall,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.xLarge)
    Text(
        text = stringResource(R.string.records_from_last_90_days),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(start = Dimens.small)
    )
}

@Composable
private fun TransferActivitySheet(
    state: TransferContract.State,
    onEvent: (TransferContract.Event) -> Unit
) {
    // The whole sheet body is passed as content; dismissing it only reports ToggleActivitySheet
    // and leaves the state change to the event handler.
    showReplenishSheet(
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimens.large,
                        top = Dimens.large,
                        end = Dimens.large,
                        bottom = Dimens.xxLarge
                    )
            ) {
                ActivityHeader()
                // An empty list shows a centred placeholder message pushed down by a giant spacer,
                // instead of an empty LazyColumn.
                if (state.activityItems.isEmpty()) {
                    HeightSpacer(Dimens.giant)
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.no_transfer_activity),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.outline,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // Rows are keyed by record id, so ids must be unique within activityItems,
                    // because LazyColumn rejects duplicate keys.
                    LazyColumn {
                        items(
                            count = state.activityItems.size,
                            key = { index ->
                                val item = state.activityItems[index]
                                item.id
                            },
                            contentType = { TransferRecord::class.java },
                            itemContent = { index -> TransferRecordRow(state.activityItems[index]) }
                        )
                    }
                }
            }
        },
        onDismissRequest = { onEvent(TransferContract.Event.ToggleActivitySheet) }
    )
}

/**
 * Draws one record: a divider, the date, then the title and id on the left and the amount and
 * status aligned to the right edge.
 */
@Composable
internal fun TransferRecordRow(
    record: TransferRecord
) {
    HeightSpacer(Dimens.standard)
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.outlineVariant,
    )
    HeightSpacer(Dimens.small)
    Text(
        text = record.date,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.outline,
    )
    HeightSpacer(Dimens.xxSmall)
    // The weighted Spacer takes all the leftover width, pushing the amount column to the far end
    // however short the title is.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            Text(
                text = stringResource(record.titleId),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            HeightSpacer(Dimens.xxSmall)
            // The id goes through the R.string.id format resource rather than being shown raw.
            Text(
                text = String.format(stringResource(R.string.id), record.id),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Column(
            horizontalAlignment = Alignment.End
        ) {
            // Same 2-decimal US formatting as the form's balance labels.
            Text(
                text = CurrencyFormatter.getUSFormattedAmount(record.amount, 2),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = record.status,
                style = MaterialTheme.typography.bodySmall,
                color = if (record.status == StringDecoder.decode("YNl0v")) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
        }
    }
}
