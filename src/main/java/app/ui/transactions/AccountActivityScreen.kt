/*
 * Draws an account activity screen in Jetpack Compose from one AccountActivityState snapshot and
 * reports user actions back as AccountActivityEvent values through a single onEvent callback.
 * AccountsScreen chooses between loading indicators and content, FilterSection places the voice
 * search bar above ActivityList, and ActivityList puts three leading panels and then the pending
 * and settled transaction sections into one LazyColumn. The sort menu, the account menu, the
 * permission dialog and the filter chips appear and disappear only through state flags, so the
 * event handler must flip those flags for them to open or close.
 */
package app.ui.transactions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.DateRange
import app.main.AccountTypes.PermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog
import app.ui.common.dateRangeLabel
import app.ui.components.AssistChipContent
import app.ui.components.ClickableItemRow
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.ProgressBar
import app.ui.components.TopBar
import app.ui.speech.search.SpeechCallbacks
import app.ui.speech.search.SpeechSearchState
import app.ui.speech.search.voiceSearchBar
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import app.ui.transactions.AccountActivityContract.AccountActivityEvent
import app.ui.transactions.AccountActivityContract.AccountActivityState
import app.ui.transactions.AccountActivityContract.FilterChip
import app.ui.transactions.AccountActivityContract.SortType

import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions

import java.util.Locale

import runtime.strings.StringDecoder

/**
 * Entry composable for the screen. Only the standalone variant (isMainScreen false) draws the top
 * bar and heading; the main-screen variant shows just the filter section.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountsScreen(
    viewState: State<AccountActivityState>,
    onEvent: (AccountActivityEvent) -> Unit,
    onBack: () -> Unit,
    canGoBack: Boolean,
    isMainScreen: Boolean,
) {
    // Back is always intercepted here. When canGoBack is false, pressing back resets the filters
    // instead of leaving, so a filtered list clears before the screen can be exited.
    BackHandler {
        if (canGoBack) onBack()
        else onEvent(AccountActivityEvent.ResetFilters)
    }
    val state = viewState.value
    // The loading dialog is composed on top of whatever follows, not instead of it, so isLoading
    // and isUpdatingList can show two indicators at once.
    if (state.isLoading) {
        NavDialog()
    }
    // A pull sends Retry, but the spinner follows state.isRefreshing alone, so the handler has to
    // set the flag and then clear it, or the spinner stays visible.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { onEvent(AccountActivityEvent.Retry) }
    ) {
        // While the list is updating, the whole column is replaced: an inline ProgressBar on the
        // main screen, a NavDialog otherwise.
        if (state.isUpdatingList) {
            if (isMainScreen) ProgressBar() else NavDialog()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (isMainScreen.not()) {
                    HeightSpacer(Dimens.large)
                    // The top bar's back arrow sends ResetFilters rather than calling onBack,
                    // unlike the system back with canGoBack true.
                    TopBar(
                        title = getPageTitle(viewState.value.cardId),
                        onBackClick = { onEvent(AccountActivityEvent.ResetFilters) }
                    )
                    HeightSpacer(Dimens.standard)
                    Text(
                        text = stringResource(id = R.string.account_activity),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.headlineMedium
                    )
                }

                FilterSection(state, onEvent)
            }
        }
    }
}

/**
 * A non-empty cardId selects the accounts back-button title, and an empty one falls back to the
 * generic back text. For example, "" gives R.string.back.
 */
@Composable
internal fun getPageTitle(cardId: String) = if (cardId.isNotEmpty())
    stringResource(R.string.accounts_activity_back_button_title)
else stringResource(R.string.back)

/**
 * Header row with the filter label at the start and the sort label at the end. Tapping the filter
 * label sends ApplyFilters, and tapping the sort label sends ShowSortOptions, which opens the
 * dropdown once state.showSortOptions becomes true.
 */
@Composable
internal fun SortFilterHeader(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(
                R.string.accounts_activity_filter_title,
                StringDecoder.decodeRuntime("YFHI")
            ),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.clickable { onEvent(AccountActivityEvent.ApplyFilters) },
            color = MaterialTheme.colorScheme.tertiary,
            fontFamily = AppTypography.getTyrianFontFamily()
        )
        // The weighted spacer takes all remaining width, which pushes the sort label to the right
        // edge.
        Spacer(Modifier.weight(1f))
        // The menu is composed only while the flag is set, and its expanded argument reads the
        // same flag, so it is open whenever it exists.
        if (state.showSortOptions) SortDropdownMenu(state, onEvent)
        Text(
            text = stringResource(
                R.string.accounts_activity_sort_title,
                StringDecoder.decodeRuntime("YFHc")
            ),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.clickable { onEvent(AccountActivityEvent.ShowSortOptions) },
            color = MaterialTheme.colorScheme.tertiary,
            fontFamily = AppTypography.getTyrianFontFamily()
        )
    }
}

@Composable
private fun SortDropdownMenu(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    // Dismissal by an outside tap or back sends HideSortOptions. The menu stays open until the
    // state flag is cleared.
    DropdownMenu(
        expanded = state.showSortOptions,
        onDismissRequest = { onEvent(AccountActivityEvent.HideSortOptions) },
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant),
        offset = DpOffset(125.dp, Dimens.none)
    ) {
        // One row per SortType entry, in declaration order. The row equal to selectedSortType is
        // highlighted. Choosing a row sends only SortChanged, so closing the menu after a pick
        // relies on the handler.
        SortType.entries.forEach { item ->
            ClickableItemRow(
                title = stringResource(item.type),
                leading = item.icon,
                highlighted = item == state.selectedSortType
            ) {
                onEvent(AccountActivityEvent.SortChanged(item))
            }
        }
    }
}

/**
 * With zero or one account, the name is plain text. With two or more, it is tinted and tappable
 * and opens the account menu. A null currentAccount shows the unknown string in either case.
 */
@Composable
internal fun AccountSelectorRow(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth().padding(top = Dimens.standard)) {
        Text(
            text = stringResource(R.string.accounts_activity_account_label),
            style = MaterialTheme.typography.titleMedium
        )
        if (state.accounts.size <= 1) {
            Text(
                text = state.currentAccount?.name ?: stringResource(R.string.unknown),
                modifier = Modifier.padding(start = Dimens.small),
                style = MaterialTheme.typography.titleMedium
            )
        } else {
            Text(
                text = state.currentAccount?.name ?: stringResource(R.string.unknown),
                modifier = Modifier
                    .padding(start = Dimens.small)
                    .clickable { onEvent(AccountActivityEvent.ShowAccountSelector) },
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.titleMedium
            )
            if (state.showAccountSelector) {
                AccountsSelectMenu(state, onEvent)
            }
        }
    }
}

/**
 * Stacks the search bar over the activity list and adds the microphone-permission rationale dialog
 * when needed.
 */
@Composable
internal fun FilterSection(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    Column {
        // Each search or speech callback becomes exactly one event, except the permission answer,
        // which sends two. onTextToSpeech raises the error flag, which that permission path lowers
        // again.
        voiceSearchBar(
            searchBarData = SpeechSearchState(
                state.networkRetry,
                state.searchAllActivityFilterQuery,
                state.accountUISession
            ),
            searchBarEvents = SpeechCallbacks(
                onSearchStringChanged = { onEvent(AccountActivityEvent.SearchChanged(it)) },
                // The permission's answer ends the check and is recorded.
                onAudioPermissionStateChanged = {
                    onEvent(AccountActivityEvent.ErrorChanged(false))
                    onEvent(AccountActivityEvent.PermissionChanged(it))
                },
                onSpeechRecognizerStateChange = {
                    onEvent(
                        AccountActivityEvent.StateChanged(
                            it
                        )
                    )
                },
                onShowAudioPermissionsRequiredDialog = {
                    onEvent(
                        AccountActivityEvent.RequestNotificationPermission
                    )
                },
                onSpeechRecognized = { onEvent(AccountActivityEvent.SearchSubmitted(it)) },
                onTextToSpeech = { onEvent(AccountActivityEvent.ErrorChanged(true)) },
                onClearSearchQuery = { onEvent(AccountActivityEvent.ClearSearch) }
            ),
            searchBarHint = stringResource(id = R.string.search)
        )

        // The list sits directly under the search bar in the same column, so only the list scrolls
        // and the search bar stays fixed.
        ActivityList(state, onEvent)
    }

    // Both conditions must hold: a denied permission alone shows nothing until
    // showNotificationPermissionPrompt is also true. Allow sends Dismiss, and Cancel records the
    // permission as not granted.
    if (state.permissionRequestForNotifications == PermissionState.PERMISSION_DENIED &&
        state.showNotificationPermissionPrompt
    ) {
        RationaleDialog(
            title = stringResource(id = R.string.audio_permissions_unavailable_title),
            message = stringResource(id = R.string.audio_permissions_unavailable_message),
            callbacks = RationaleCallbacks(
                onAllow = { onEvent(AccountActivityEvent.Dismiss) },
                onCancel = {
                    onEvent(
                        AccountActivityEvent.PermissionChanged(
                            false
                        )
                    )
                }
            )
        )
    }
}

/**
 * true selects the no-pending-activity text, and false selects the empty-settled text.
 */
@Composable
internal fun EmptyMessage(showPending: Boolean) {
    Text(
        text = stringResource(
            if (showPending) R.string.accounts_activity_account_no_pending_activity
            else R.string.accounts_activity_settled_empty_message
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.small),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center
    )
}

/**
 * Emits a standard gap, the title, then a small gap as siblings in the caller's layout, so the
 * spacing is part of every section heading.
 */
@Composable
internal fun SectionTitle(title: String) {
    HeightSpacer(Dimens.standard)
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium
    )
    HeightSpacer(Dimens.small)
}

/**
 * The filtered pending and settled lists are read once per composition, so the keys and counts
 * below come from the same snapshot.
 */
@Composable
private fun ActivityList(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    val pendingActivities = state.filteredPendingTransactions
    val settledActivities = state.filteredSettledTransactions
    LazyColumn {
        // Each panel call returns content that is invoked with the current item scope, so the
        // three panels scroll with the transactions.
        item { ActivityPanelFirst(state, onEvent)(this) }
        item { ActivityPanelSecond(state, onEvent)(this) }
        item { ActivityPanelThird(state, onEvent)(this) }
        item { SectionTitle(stringResource(R.string.accounts_activity_pending_title)) }
        // An empty section still keeps its title and shows a single message item, so both headings
        // are always present.
        if (pendingActivities.isEmpty()) {
            item { EmptyMessage(showPending = true) }
        } else {
            // Keys come from keyId and must be unique across both sections, because Compose
            // rejects duplicate keys within one LazyColumn. Both sections use the same
            // contentType, so item compositions can be reused between pending and settled rows.
            items(
                pendingActivities.size,
                key = { pendingActivities[it].keyId },
                contentType = { AccountTransaction::class.java }
            ) {
                // The returned content receives the item scope and the index, and draws the
                // transaction at that position in pendingActivities.
                PendingActivityListItems(pendingActivities, onEvent)(this, it)
            }
        }
        item { SectionTitle(stringResource(R.string.accounts_activity_settled_title)) }
        if (settledActivities.isEmpty()) {
            item { EmptyMessage(showPending = false) }
        } else {
            items(
                settledActivities.size,
                key = { settledActivities[it].keyId },
                contentType = { AccountTransaction::class.java }
            ) {
                SettledActivityListItems(settledActivities, onEvent)(this, it)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FilterChips(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit,
) {
    // Nothing is drawn while filterOptions is null. Chips follow a fixed order: selected types,
    // then date, then amount. Each chip's trailing action sends FilterChipClicked with the type
    // string or the chip's FilterChip value.
    state.filterOptions?.let { options ->
        FlowRow {
            options.selectedTypes.forEach { type ->
                AssistChipContent(type, isSelected = false, showTrailingIcon = true) {
                    onEvent(AccountActivityEvent.FilterChipClicked(type))
                }
            }

            // A date chip needs both a range other than ANY and at least one bound. For example, a
            // non-ANY range with empty fromDate and toDate shows no chip.
            if (options.selectedDateRange != DateRange.ANY
                && (options.fromDate.isNotEmpty() || options.toDate.isNotEmpty())) {
                val dateLabel = dateRangeLabel(
                    options.selectedDateRange,
                    options.fromDate,
                    options.toDate
                )
                AssistChipContent(dateLabel, isSelected = false, showTrailingIcon = true) {
                    onEvent(
                        AccountActivityEvent.FilterChipClicked(FilterChip.DATE_CHIP.value)
                    )
                }
            }

            if (options.fromAmount.isNotEmpty() || options.toAmount.isNotEmpty()) {
                AmountFilterChip(options, onEvent)
            }
        }
    }
}

@Composable
internal fun AmountFilterChip(
    options: FilterOptions,
    onEvent: (AccountActivityEvent) -> Unit,
) {
    // With an upper amount, the from-to template is used. Without one, the from-to-max template is
    // used, and the upper slot gets a fixed decoded text.
    val amountLabel = stringResource(
        if (options.toAmount.isNotEmpty()) R.string.filter_chip_money_from_to_label
        else R.string.filter_chip_money_from_to_max_label
    )
    val formatString = StringDecoder.decodeRuntime("YFH2")
    // Locale.US keeps a period as the decimal separator whatever the device locale. An empty
    // fromAmount is replaced by a decoded default before parsing.
    val fromText = String.format(
        Locale.US,
        formatString,
        options.fromAmount.ifEmpty { StringDecoder.decodeRuntime("YFHS") }.toDouble()
    )
    val toText = if (options.toAmount.isNotEmpty()) {
        String.format(Locale.US, formatString, options.toAmount.toDouble())
    } else StringDecoder.decodeRuntime("YFHs")
    // The two formatted amounts fill the template's placeholders in order, lower first.
    val filledLabel = String.format(amountLabel, fromText, toText)
    AssistChipContent(filledLabel, isSelected = false, showTrailingIcon = true) {
        onEvent(AccountActivityEvent.FilterChipClicked(FilterChip.AMOUNT_CHIP.value))
    }
}

/**
 * Lists every account with no leading icon and highlights the one equal to currentAccount. Picking
 * one sends AccountSelected, and dismissal sends HideAccountSelector. Like the sort menu, it
 * closes only when state.showAccountSelector is cleared.
 */
@Composable
private fun AccountsSelectMenu(
    state: AccountActivityState,
    onEvent: (AccountActivityEvent) -> Unit
) {
    DropdownMenu(
        expanded = state.showAccountSelector,
        onDismissRequest = { onEvent(AccountActivityEvent.HideAccountSelector) },
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant)
    ) {
        state.accounts.forEach { account ->
            ClickableItemRow(
                title = account.name,
                leading = "",
                highlighted = account == state.currentAccount
            ) {
                onEvent(AccountActivityEvent.AccountSelected(account))
            }
        }
    }
}
