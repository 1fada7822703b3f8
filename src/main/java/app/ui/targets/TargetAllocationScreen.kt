package app.ui.targets

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.components.Banner
import app.ui.components.ExpandableFundSection
import app.ui.components.HeightSpacer
import app.ui.components.IconLabel
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.MenuItem
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.TotalAllocationRow
import app.ui.components.WidthSpacer
import app.ui.components.syncScrollPosition
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.DisclosuresDialog
import ui.investments.AccountDetailsSheet
import ui.investments.ConfirmRebalanceDialog
import ui.investments.FundDetailsModel
import app.ui.targets.RebalanceViewModel.RebalanceAction
import app.ui.targets.RebalanceViewModel.RebalanceUiState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Renders the target allocation screen from a single RebalanceUiState snapshot and reports every
 * user interaction upward as a RebalanceAction through onEvent, so it holds no business state of
 * its own. The layout is a top bar, then either the service-unavailable screen or the header, a
 * scrolling fund list, a summary panel, dialogs and an optional account sheet.
 */
@Composable
fun TargetAllocationContent(
    state: State<RebalanceUiState>,
    onEvent: (RebalanceAction) -> Unit,
) {
    // The system back gesture sends the same action as the top bar back button, so both exits take
    // one path through the view model.
    BackHandler { onEvent(RebalanceAction.ConfirmRebalance) }

    // The state is read once here, so the whole function recomposes whenever the State value
    // changes, and every child sees the same snapshot.
    val uiState = state.value

    // The loading dialog is drawn on top of the normal content rather than in its place, so the
    // fund list stays composed while loading.
    if (uiState.isLoading) {
        NavDialog()
    }

    // A single focus manager is shared by the tap detector below and the fund rows, so either can
    // dismiss the keyboard of an allocation field.
    val focusManager = LocalFocusManager.current
    // The scroll state is remembered here and not inside the scrolling column, so the banner
    // branch below can also pass it to syncScrollPosition.
    val scrollState = rememberScrollState()

    // Tapping anywhere in the column clears focus. The pointerInput key is a constant, so the
    // gesture detector is not restarted on recomposition.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = Dimens.large, bottom = Dimens.large)
            .pointerInput(StringDecoder.decode("YNgv")) { detectTapGestures { focusManager.clearFocus() } },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            modifier = Modifier.padding(start = Dimens.large, end = Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                title = stringResource(StringRes.investments),
                onBackClick = { onEvent(RebalanceAction.ConfirmRebalance) },
            )
        }

        HeightSpacer(Dimens.standard)

        // When the service is unavailable, everything below the top bar is skipped, including the
        // summary, the dialogs and the account sheet, so their flags have no visible effect then.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            Column(
                modifier = Modifier.padding(start = Dimens.large, end = Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SetTargetsHeader { onEvent(RebalanceAction.ShowFaq) }
            }

            // The weight of 1f makes this column take only the height left over after the header
            // and the summary panel. The fund list scrolls inside that space while the summary
            // stays below it.
            Column(
                modifier = Modifier
                    .padding(start = Dimens.large, end = Dimens.large)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // syncScrollPosition is called only for the three save-result states. The
                // pending-trade and closed-fund banners do not trigger it.
                if (uiState.isReallocationFailed ||
                    uiState.isReallocationDone ||
                    uiState.areTradesApprovedAndPending) {
                    syncScrollPosition(scrollState)
                }

                // Banners are drawn inside the scrolling area, so they scroll away together with
                // the fund list.
                StatusBanners(
                    uiState = uiState,
                )

                HeightSpacer(Dimens.small)

                AutoRebalanceSection(uiState = uiState) {
                    onEvent(RebalanceAction.ShowReallocation)
                }

                HeightSpacer(Dimens.small)

                // The index is ignored. Each row's callbacks capture their own fund object, so
                // every action identifies the fund it came from.
                uiState.targetedFundsList.forEachIndexed { _, ht ->
                    ExpandableFundSection(
                        fund = ht,
                        onToggleExpanded = {
                            focusManager.clearFocus()
                            onEvent(RebalanceAction.AddTarget(ht))
                        },
                        onAllocationChange = { text ->
                            onEvent(RebalanceAction.UpdateAllocation(ht, text))
                        },
                        onIncrement = {
                            onEvent(RebalanceAction.SetTargetWeight(ht))
                        },
                        onDecrement = {
                            onEvent(RebalanceAction.RemoveTarget(ht))
                        },
                        onAction = onEvent,
                        onTransactionHistoryClick = {
                            onEvent(RebalanceAction.EditTargetWeight(ht))
                        },
                    )
                }
            }

            // The summary sits outside the scrolling column, so the total and the save buttons
            // stay visible however far the list is scrolled.
            AllocationSummary(
                uiState = uiState,
                onEvent = onEvent,
            )

            TargetDialogs(
                uiState = uiState,
                onEvent = onEvent,
            )

            // The sheet is shown whenever an account is selected. Its callbacks pass the account
            // from this composition's snapshot, which the null check above guarantees is non-null.
            if (uiState.selectedAccount != null) {
                AccountDetailsSheet(
                    accountType = FundDetailsModel.AccountType.TRADE,
                    selectedAccountDetails = uiState.selectedAccount,
                    accountCallbacks = FundDetailsModel.AccountActionCallbacks(
                        onFundResearchEventSent = {
                            onEvent(RebalanceAction.ChangeAccount(uiState.selectedAccount))
                        },
                        onFundProspectusEventSent = {
                            onEvent(RebalanceAction.SelectAccount(uiState.selectedAccount))
                        },
                        onDisclosuresEventSent = {
                            onEvent(RebalanceAction.ShowAddTarget)
                        },
                    ),
                    onDismiss = { onEvent(RebalanceAction.Refresh) },
                )
            }
        }
    }
}

/**
 * Shows each status flag as its own banner in a fixed order: saved, approved and pending, failed,
 * pending trades, then closed funds. Several banners can appear at once, each preceded by a
 * standard spacer, and none appear when all flags are false.
 */
@Composable
private fun StatusBanners(
    uiState: RebalanceUiState,
) {
    if (uiState.isReallocationDone) {
        HeightSpacer(Dimens.standard)
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(stringResource(StringRes.your_targets_have_been_saved)),
        )
    }
    if (uiState.areTradesApprovedAndPending) {
        HeightSpacer(Dimens.standard)
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(StringRes.your_trades_have_been_approved_and_are_currently_pending),
            ),
        )
    }
    if (uiState.isReallocationFailed) {
        HeightSpacer(Dimens.standard)
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(StringRes.we_were_unable_to_save_your_targets)),
        )
    }
    if (uiState.hasPendingTrades) {
        HeightSpacer(Dimens.standard)
        Banner(
            iconType = IconType.ALARM,
            message = AnnotatedString(stringResource(StringRes.set_targets_banner_alarm_text)),
        )
    }
    if (uiState.hasClosedFunds) {
        HeightSpacer(Dimens.standard)
        Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(stringResource(StringRes.set_targets_banner_warn_text)),

        )
    }
}

/**
 * Draws the instruction text and a clickable auto-rebalance row that reports taps through onClick.
 * The label depends on two fields: when rebalancing is disabled the interval is ignored. For
 * example, enabled with interval 6 gives the formatted interval text, enabled with 12 gives the
 * fixed text, and disabled with 3 gives the disabled string.
 */
@Composable
private fun AutoRebalanceSection(
    uiState: RebalanceUiState,
    onClick: () -> Unit,
) {
    // The explicit letterSpacing argument overrides the spacing of the bodyLarge style, so this
    // text uses the size of bodyLarge with the spacing of bodyMedium.
    Text(
        text = stringResource(StringRes.assign_percentage_to_each_fund),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        letterSpacing = MaterialTheme.typography.bodyMedium.letterSpacing,
        style = MaterialTheme.typography.bodyLarge,
    )

    HeightSpacer(Dimens.small)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringRes.auto_rebalance),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        WidthSpacer(Dimens.small)
        // Only this inner row is clickable, so both the icon glyph and the interval label respond
        // to taps, but the auto-rebalance caption does not.
        Row(
            modifier = Modifier
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The glyph is rendered with the icon font family, so the decoded text is drawn as an
            // icon and not as readable characters.
            Text(
                text = StringDecoder.decode("YNgD"),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = Dimens.fontSize,
                fontFamily = AppTypography.iconFontFamily,
                style = MaterialTheme.typography.bodyMedium,
            )
            WidthSpacer(Dimens.xxSmall)
            // Only the 3 and 6 month intervals are formatted; other values show a fixed text
            val interval = uiState.autoRebalanceInterval
            val interval_text =
                if (uiState.isAutoRebalanceEnabled) {
                    if (interval == 3 || interval == 6)
                        // The template receives the interval number first and a decoded suffix
                        // second, so its placeholders must keep that order.
                        stringResource(StringRes.replenish_interval)
                            .format(
                                uiState.autoRebalanceInterval,
                                StringDecoder.decode("YNgc"))
                    else {
                        StringDecoder.decode("YNgI")
                    }
                } else {
                    stringResource(StringRes.disabled)
                }
            Text(
                text = interval_text,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * Maps three independent state flags to the FAQ dialog, the disclosures dialog and the rebalance
 * confirmation. Each button is wired to one RebalanceAction, and visibility depends only on the
 * flags.
 */
@Composable
fun TargetDialogs(
    uiState: RebalanceUiState,
    onEvent: (RebalanceAction) -> Unit,
) {
    if (uiState.showFAQ) {
        EducationDialog(
            onEventSent = { onEvent(RebalanceAction.DismissDisclosures) },
            onEducationEventSent = { onEvent(RebalanceAction.ConfirmTrades) },
        )
    }

    if (uiState.showDisclosures) {
        DisclosuresDialog(onEventSent = {
            onEvent(RebalanceAction.Reset)
        })
    }

    // Unlike the two dialogs above, this one is always composed and gets its visibility through
    // the show parameter.
    ConfirmRebalanceDialog(
        show = uiState.showRebalanceConfirmation,
        onDismiss = {
            onEvent(RebalanceAction.CancelRebalance)
        },
        onConfirm = {
            onEvent(RebalanceAction.ShowConfirmation)
        },
    )
}

/**
 * Shows a scrollable help dialog with no confirm button. Both the close button and a dismiss
 * request outside the dialog call onEventSent, and the menu item at the end calls
 * onEducationEventSent.
 */
@Composable
private fun EducationDialog(onEventSent: () -> Unit, onEducationEventSent: () -> Unit) {
    // The color is read in composable scope and passed as containerColor, so the dialog uses the
    // same surfaceVariant background as the summary panel.
    val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
    AlertDialog(
        onDismissRequest = onEventSent,
        confirmButton = { },
        dismissButton = {
            TextButton(onClick = onEventSent) {
                Text(text = stringResource(StringRes.close))
            }
        },
        title = {
            Text(text = stringResource(StringRes.set_targets))
        },
        text = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringRes.what_are_my_target_allocations),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.target_allocations_info_1),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.rebalancing_your_portfolio),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.target_allocations_info_2),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.save_targets_vs_rebalance_now),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.target_allocations_info_3),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.closed_funds),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.target_allocations_info_4),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(StringRes.want_more_information),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                HeightSpacer(Dimens.small)
                // The label and the icon glyph share the tertiary color, so the whole entry reads
                // as one link.
                MenuItem(
                    item = IconLabel(
                        icon = StringDecoder.decode("YNgYb"),
                        iconSize = Dimens.iconStandard,
                        iconColor = MaterialTheme.colorScheme.tertiary,
                        label = stringResource(StringRes.investment_education_center),
                        labelColor = MaterialTheme.colorScheme.tertiary,
                        labelStyle = MaterialTheme.typography.labelLarge
                    ),
                    onClick = onEducationEventSent,
                )
            }
        },
        containerColor = surfaceVariant,
    )
}

/**
 * Draws the screen title with a help glyph at the trailing edge. The title's weight of 1f pushes
 * the glyph to the end and lets a long title wrap instead of overlapping it.
 */
@Composable
private fun SetTargetsHeader(onHelp: () -> Unit) {
    // The description is resolved here because stringResource is a composable call and cannot run
    // inside the non-composable semantics block below.
    val help = stringResource(StringRes.help)

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringRes.set_targets),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )

        // The glyph is plain text drawn with the icon font. The content description and
        // Role.Button let accessibility services announce it as a labelled button.
        Text(
            text = StringDecoder.decode("YNg1"),
            modifier = Modifier
                .semantics { contentDescription = help }
                .clickable(role = Role.Button, onClick = { onHelp() }),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontFamily = AppTypography.iconFontFamily,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

/**
 * Draws a shadowed divider and a panel with the current total, an error line when totals are
 * invalid, and the save buttons. The panel only reads flags from the state; the rule that totals
 * must reach 100 is decided elsewhere and arrives as showTotalAllocationMessage.
 */
@Composable
private fun AllocationSummary(
    uiState: RebalanceUiState,
    onEvent: (RebalanceAction) -> Unit,
) {
    // This empty box is a sibling placed above the panel, so its shadow draws a separator line
    // between the scrolling list and the summary.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 3.dp)
            .padding(2.5.dp)
    )
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(start = Dimens.large, end = Dimens.large),
    ) {
        HeightSpacer(Dimens.standard)
        TotalAllocationRow(
            percent = uiState.totalAllocation,
        )
        HeightSpacer(Dimens.small)
        // The error text and its spacer are added together, so the gap below the total does not
        // change when the message is hidden.
        if (uiState.showTotalAllocationMessage) {
            Text(
                text = stringResource(StringRes.target_allocations_must_equal_100),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            HeightSpacer(Dimens.small)
        }
        // The rebalance-now button appears only when both flags compare equal to false. With
        // pending trades or closed funds, only the save-targets button remains.
        if (uiState.hasPendingTrades == false && uiState.hasClosedFunds == false) {
            IconOutlinedButton(
                onClick = { onEvent(RebalanceAction.DisableAutoRebalance) },
                text = stringResource(StringRes.save_targets_and_rebalance_now),
            )
            HeightSpacer(Dimens.small)
        }
        // The save-targets button is composed unconditionally, so the panel always offers at least
        // one way to save.
        LabeledButton(
            onClick = { onEvent(RebalanceAction.EnableAutoRebalance) },
            text = stringResource(StringRes.save_targets),
        )
    }
}

/**
 * Wraps empty content in the app theme, so nothing from this screen is drawn inside it.
 */
@Composable
fun TargetAllocationPreview() {
    AppTheme.ThemedContent {

    }
}
