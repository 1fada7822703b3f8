/*
 * Renders the trade-funds screen from one TradeListState snapshot and reports every tap, back
 * press and dialog result as a TradeEvent through a single onEvent callback. TradesRoute picks
 * between a loader, a service-unavailable view and the main content. TradesScreenContent then
 * stacks a header, banners, count rows and action rows, and overlays an FAQ dialog, a bottom sheet
 * and a cancellation dialog while their state flags are set. The sheet hosts TradeLazyList, which
 * shows pending or cancelled trades depending on showPendingTrades. Overlays close only when the
 * caller supplies a new state with the flag cleared, because their callbacks do nothing but emit
 * events.
 */
package ui.trades

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.IconLabel
import app.ui.components.IconType
import app.ui.components.MenuItem
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.components.NavDialog as showLoader
import app.ui.components.showReplenishSheet
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import ui.investments.TradeInfoSection
import ui.unavailable.ServiceUnavailableScreen
import ui.trades.CancelTradesScreen.Action as TradeEvent
import ui.trades.CancelTradesScreen.CancelTradesUiState as TradeListState
import ui.trades.CancelTradesScreen.InfoRow as TradeRowItem

/**
 * Composable UI for the trades screen and its trade lists.
 */

@Composable
fun TradesRoute(
    stateHolder: State<TradeListState>,
    onEvent: (TradeEvent) -> Unit
) {
    // Registered before the loading check, so system back emits ConfirmCancel even while the
    // loader is shown. It sends the same event as the top bar's back click, so both ways of
    // leaving behave the same.
    BackHandler {
        onEvent(TradeEvent.ConfirmCancel)
    }
    // Reading value here subscribes this composable to the State, so every new TradeListState
    // recomposes the whole screen.
    val state = stateHolder.value


    // While loading, only the loader is composed; the top bar and all content, including any open
    // overlays, are left out until isLoading turns false.
    if (state.isLoading) {
        showLoader()
    } else {
        Column(
            modifier = Modifier.padding(Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is the investments string when isNavigationFromInvestments is true,
            // otherwise the back string; the click action is the same in both cases.
            TopBar(
                title = if (state.isNavigationFromInvestments) stringResource(R.string.investments) else stringResource(R.string.back),
                onBackClick = {
                    onEvent(TradeEvent.ConfirmCancel)
                }
            )
            // The unavailable view replaces only the content below the top bar, so the back action
            // stays reachable.
            if (state.isServiceUnavailable) {
                ServiceUnavailableScreen()
            } else {
                TradesScreenContent(
                    onEvent = onEvent,
                    state = state
                )
            }
        }
    }
}


/**
 * The help header and its spacers sit outside the scrolling Column, so they stay fixed while the
 * banners and rows scroll beneath them. The three overlays are composed at the end of the scroll
 * column, and each is driven only by its own state flag.
 */
@Composable
private fun TradesScreenContent(
    onEvent: (TradeEvent) -> Unit,
    state: TradeListState
) {
    HeightSpacer(Dimens.standard)
    // Tapping the help glyph emits DismissSlider.
    HelpHeader { onEvent(TradeEvent.DismissSlider) }
    HeightSpacer(Dimens.standard)
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TradeBanners(state)
        TradeInfoSection()

        // When both counts are zero, this skips the status rows and their trailing small spacer.
        // Inside, each count is checked again, so a single nonzero count shows only its own row.
        if (state.pendingTradesCount > 0 || state.cancelledTradesCount > 0) {
            TradeStatusRows(state, onEvent)
        }
        HeightSpacer(Dimens.standard)

        TradeActionButtons(state, onEvent)

        // Closing the FAQ dialog, whether by button or by tapping outside, emits Refresh; choosing
        // the education-centre entry emits Back.
        if (state.showFAQ) {
            FundsEducationDialog(
                onDismiss = { onEvent(TradeEvent.Refresh) },
                onEducationEvent = {
                    onEvent(TradeEvent.Back)
                }
            )
        }
        // The sheet stays composed for as long as isSliderVisible is true; a dismiss request only
        // emits DismissDialog.
        if (state.isSliderVisible) {
            showReplenishSheet(
                content = { TradeLazyList(state, onEvent) },
                onDismissRequest = {
                    onEvent(TradeEvent.DismissDialog)
                },
            )
        }
        if (state.shouldShowConfirmCancellation) {
            ConfirmCancelDialog(state, onEvent)
        }

    }
}

/**
 * Each row is preceded by a large spacer and appears only for a positive count. The pending row
 * emits OpenFaq and the cancelled row emits SelectAccount. Example: pending = 2, cancelled = 0
 * gives one spacer, a badge reading "2" beside the pending label, then the closing small spacer.
 */
@Composable
private fun TradeStatusRows(
    state: TradeListState,
    onEvent: (TradeEvent) -> Unit
) {
    if (state.pendingTradesCount > 0) {
        HeightSpacer(Dimens.large)
        TradeCountRow(
            count = state.pendingTradesCount,
            label = stringResource(R.string.pending_trades),
            onClick = { onEvent(TradeEvent.OpenFaq) }
        )
    }

    if (state.cancelledTradesCount > 0) {
        HeightSpacer(Dimens.large)
        TradeCountRow(
            count = state.cancelledTradesCount,
            label = stringResource(R.string.cancelled_trades),
            onClick = { onEvent(TradeEvent.SelectAccount) }
        )
    }
    HeightSpacer(Dimens.small)
}

/**
 * Three rows appear in a fixed order: buy, sell, then buy/sell. The buy and sell values come from
 * TextFormatter.formatCurrency applied to availableToInvest and balance. The third row's value and
 * description are the same decoded constant. Taps emit ToggleSlider, CloseFaq and DismissError
 * respectively.
 */
@Composable
private fun TradeActionButtons(
    state: TradeListState,
    onEvent: (TradeEvent) -> Unit
) {
    renderTradeRow(
        model = TradeRowItem(
            title = stringResource(R.string.buy),
            value = TextFormatter.formatCurrency(state.availableToInvest),
            description = stringResource(R.string.available_to_invest)
        ),
        onClick = { onEvent(TradeEvent.ToggleSlider) }
    )
    renderTradeRow(
        model = TradeRowItem(
            title = stringResource(R.string.sell),
            value = TextFormatter.formatCurrency(state.balance),
            description = stringResource(R.string.investment_balance)
        ),
        onClick = { onEvent(TradeEvent.CloseFaq) }
    )
    renderTradeRow(
        model = TradeRowItem(
            title = stringResource(R.string.trade_buy_sell),
            value = StringDecoder.decode("Y5C0c"),
            description = StringDecoder.decode("Y5C0c")
        ),
        onClick = { onEvent(TradeEvent.DismissError) }
    )
}

/**
 * The title takes weight(1f), so it fills the remaining width and pushes the help glyph to the end
 * of the row.
 */
@Composable
private fun HelpHeader(onHelp: () -> Unit) {
    val help = stringResource(R.string.help)

    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Text(
            text = stringResource(R.string.trade_funds),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.weight(1f)
        )
        // The visible text is a decoded constant drawn in a custom font family. The semantics
        // block gives accessibility services the help string as its description, and clickable
        // marks it as a button.
        Text(
            text = StringDecoder.decode("Y5C0v"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.headlineSmall,
            fontFamily = AppTypography.tyrianFontFamily,
            modifier = Modifier
                .semantics { contentDescription = help }
                .clickable(role = Role.Button, onClick = onHelp)
        )
    }
}

/**
 * The whole row is one click target. The count is printed with toString and no grouping, so 12
 * shows as "12". The badge text uses the background colour so it contrasts with the tertiary fill
 * behind it.
 */
@Composable
private fun TradeCountRow(count: Int, label: String, onClick: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.clickable { onClick() }
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(Dimens.large))
                .background(MaterialTheme.colorScheme.tertiary)
        ) {
            Text(
                text = count.toString(),
                color = MaterialTheme.colorScheme.background,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(start = Dimens.badgePaddingHorizontal, end = Dimens.badgePaddingHorizontal)
            )
        }
        WidthSpacer(Dimens.small)
        Text(
            text = label,
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Inside the fillMaxHeight column, the count header stays fixed above the list. The LazyColumn
 * takes the remaining height through weight(1f), so only the trades scroll.
 */
@Composable
fun TradeLazyList(state: TradeListState, onEvent: (TradeEvent) -> Unit) {
    Column(modifier = Modifier
        .fillMaxHeight()
        .padding(start = Dimens.large, end = Dimens.large)) {
        // Header (fixed)
        TradeCountsRow(state)
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = Dimens.xLarge)
        ) {
            // Each item calls the value returned by PendingTradesContent or CancelAllContent with
            // the item scope as receiver, so both blocks render as list items.
            item {
                PendingTradesContent(state = state, onEventSent = onEvent).invoke(this)
            }
            item {
                CancelAllContent(state = state, onEventSent = onEvent).invoke(this)
            }
        }
    }
}

/**
 * Each flag is checked on its own, so several banners can show at once. They always stack in this
 * order: approved, single cancelled, multiple cancelled, single error, multiple error, pending,
 * closed funds. Example: hasApprovedTrades and hasPendingTrades both true gives a success banner,
 * a spacer, an alarm banner and a spacer.
 */
@Composable
fun TradeBanners(state: TradeListState) {
    if (state.hasApprovedTrades) {
        Banner(
            iconType = IconType.SUCCESS,
            message = androidx.compose.ui.text.AnnotatedString(stringResource(R.string.trades_have_been_approved)),
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.isSingleTradeCancelled) {
        Banner(
            iconType = IconType.INFO,
            message = androidx.compose.ui.text.AnnotatedString(
                stringResource(R.string.single_trade_cancelled)
            )
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.isMultipleTradesCancelled) {
        Banner(
            iconType = IconType.INFO,
            message = androidx.compose.ui.text.AnnotatedString(
                stringResource(R.string.multiple_trades_cancelled)
            )
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.isErrorCancellingSingleTrade) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = androidx.compose.ui.text.AnnotatedString(
                stringResource(R.string.error_cancelling_single_trade)
            )
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.isErrorCancellingMultipleTrades) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = androidx.compose.ui.text.AnnotatedString(stringResource(R.string.error_cancelling_multiple_trades))
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.hasPendingTrades) {
        Banner(
            iconType = IconType.ALARM,
            message = androidx.compose.ui.text.AnnotatedString(stringResource(R.string.currently_pending_trades))
        )
        HeightSpacer(Dimens.standard)
    }

    if (state.hasClosedFunds) {
        Banner(
            iconType = IconType.WARN,
            message = androidx.compose.ui.text.AnnotatedString(stringResource(R.string.trade_banner_warn_text)),
        )
        HeightSpacer(Dimens.standard)
    }
}

@Preview(showBackground = true)
@Composable
fun TradesPreview() {
    AppTheme {
    }
}

/**
 * One flag, showPendingTrades, picks both the title and the count, so the heading and the badge
 * always describe the same list. Example: showPendingTrades = false and cancelledTradesCount = 3
 * give the cancelled-trades title with an outlined badge reading "3".
 */
@Composable
fun TradeCountsRow(state: TradeListState) {
    val cerulean = MaterialTheme.colorScheme.tertiary
    val showPendingTradesTitle = state.showPendingTrades
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = if (showPendingTradesTitle) {
                stringResource(R.string.pending_trades)
            } else {
                stringResource(R.string.cancelled_trades)
            },
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.headlineSmall
        )
        // The badge is outlined in the tertiary colour rather than filled, unlike the filled badge
        // in TradeCountRow.
        Box(
            modifier = Modifier.border(Dimens.line, cerulean, shape = RoundedCornerShape(Dimens.large))
        ) {
            val count = if (showPendingTradesTitle) {
                state.pendingTradesCount
            } else {
                state.cancelledTradesCount
            }
            // The 30 dp minimum width keeps single-digit badges from shrinking narrower than
            // multi-digit ones.
            Text(
                text = count.toString(),
                color = cerulean,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier
                    .defaultMinSize(minWidth = 30.dp)
                    .padding(
                        top = Dimens.badgePaddingVertical,
                        bottom = Dimens.badgePaddingVertical,
                        start = Dimens.badgePaddingHorizontal,
                        end = Dimens.badgePaddingHorizontal
                    )
            )
        }
    }

    HeightSpacer(Dimens.small)

    // The estimates notice appears under the header in both pending and cancelled modes.
    Text(
        style = MaterialTheme.typography.bodyLarge,
        text = stringResource(R.string.marked_values_only_estimates),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.large)
}

/**
 * Because confirmButton is empty, the Close button is the only button; it and an outside tap both
 * call onDismiss. The body column scrolls, so long FAQ text stays reachable on small screens.
 */
@Composable
private fun FundsEducationDialog(
    onDismiss: () -> Unit,
    onEducationEvent: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = stringResource(id = R.string.close)) } },
        title = { Text(text = stringResource(id = R.string.funds_education_faq_header)) },
        text = {
            Column(
                modifier = Modifier
                    .padding(top = Dimens.medium)
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.when_will_i_see_my_trades),
                    color = MaterialTheme.colorScheme.onSurface
                )
                HeightSpacer(Dimens.standard)

                Text(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.trade_funds_faq_info_1),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                HeightSpacer(Dimens.standard)

                Text(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.what_else_should_i_know),
                    color = MaterialTheme.colorScheme.onSurface
                )

                HeightSpacer(Dimens.small)

                Text(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.trade_funds_faq_info_2),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                HeightSpacer(Dimens.small)

                Text(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.want_more_information),
                    color = MaterialTheme.colorScheme.onSurface
                )
                HeightSpacer(Dimens.small)
                // The entry's icon name is a decoded constant, and both icon and label use the
                // tertiary colour to match the other tappable items on the screen.
                val educationCenterItem = IconLabel(
                    icon = StringDecoder.decode("Y5CC"),
                    iconSize = Dimens.iconStandard,
                    iconColor = MaterialTheme.colorScheme.tertiary,
                    label = stringResource(id = R.string.investment_education_center),
                    labelColor = MaterialTheme.colorScheme.tertiary,
                    labelStyle = MaterialTheme.typography.labelLarge,
                )
                MenuItem(
                    educationCenterItem
                ) {
                    onEducationEvent()
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * The dialog data is rebuilt and passed to AlertDialogHost.show on every recomposition while
 * shouldShowConfirmCancellation is set.
 */
@Composable
private fun ConfirmCancelDialog(
    state: TradeListState,
    onEvent: (TradeEvent) -> Unit
) {
    val defaultAlertData = ConfirmDialogData(
        title = stringResource(R.string.confirm_cancellation),
        message = if (state.selectedCancelTradeId.isEmpty()) {
            stringResource(R.string.confirm_cancel_trades)
        } else {
            stringResource(R.string.confirm_cancel_trade)
        },
        confirmButtonText = stringResource(R.string.yes_cancel),
        dismissButtonText = stringResource(R.string.do_not_cancel),
        onConfirm = {
            onEvent(
                if (state.selectedCancelTradeId.isEmpty()) TradeEvent.CancelAllTrades
                else TradeEvent.ConfirmCancelAll
            )
        },
        onDismiss = { onEvent(TradeEvent.ShowPendingTrades) }
    )
    AlertDialogHost.show(data = defaultAlertData)
}
