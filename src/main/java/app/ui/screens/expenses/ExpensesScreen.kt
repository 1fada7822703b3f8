/*
 * Renders the expenses screen from an ExpensesUiState held in Compose State. Every user action
 * goes up as an ExpenseEvent through onEventSent, and nothing here changes the state directly.
 * ExpensesScreen chooses between a progress bar, an unavailable screen, an empty state and the
 * full content. expensesContent then stacks, in order: the selection title, the voice search bar,
 * payment banners, the filter and sort row, an optional limit warning, the lazy list and a bottom
 * button section. The screen only changes when the state holder emits a new ExpensesUiState in
 * response to those events.
 */
package app.ui.screens.expenses

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import ixvora.n739h8.nZDmA2.R
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.main.AccountTypes.DateRange
import app.main.AccountTypes.PermissionState
import app.ui.components.AssistChipContent
import app.ui.components.Banner
import app.ui.components.LabeledButton
import app.ui.components.ClickableItemRow
import app.ui.components.IconButton
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.OnLifecycleEvent
import app.ui.components.IconOutlinedButton
import app.ui.components.ProgressBar
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.components.ShadowedSection
import app.ui.components.TopBar
import app.ui.speech.search.SpeechCallbacks
import app.ui.speech.search.SpeechSearchState
import app.ui.speech.search.voiceSearchBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog
import app.ui.screens.expenses.ExpenseModels.ExpenseEvent
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import app.ui.screens.expenses.ExpenseModels.ExpensesUiState
import app.ui.screens.expenses.ExpenseModels.FilterChip
import app.ui.screens.expenses.ExpenseModels.SelectionState
import app.ui.screens.expenses.ExpenseModels.SortOrder
import app.expenses.ui.ExpenseFilterHeader
import app.expenses.ui.ExpenseListItem
import app.expenses.ui.EmptyExpensesMessage
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.ui.common.dateRangeLabel
import app.ui.common.moneyRangeLabel
import ui.unavailable.ServiceUnavailableScreen
import kDB0q7.tkrD55.cdBPQ5

/**
 * Reading di.value in this body ties recomposition to every new ExpensesUiState. The
 * isSelectionMode parameter is separate from state.isSelectionMode and is read only by the back
 * handler below; the rest of the screen reads the flag from state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpensesScreen(di: State<ExpensesUiState>, onEventSent:(ExpenseEvent) -> Unit, selectedExpensesClicked: () -> Unit, isSelectionMode: Boolean) {

    // In selection mode, system back calls selectedExpensesClicked; otherwise it sends
    // ToggleSelection. BackHandler is enabled unconditionally, so back presses are consumed here
    // while this screen is composed.
    BackHandler(onBack = { when (isSelectionMode) {
                                                 true -> selectedExpensesClicked()
                                                 else -> onEventSent(ExpenseEvent.ToggleSelection)}
                                 }
                )
    val state = di.value
    val isRefreshing = state.areMemberExpensesRefreshing

    // The pull spinner follows areMemberExpensesRefreshing, not isLoading. A pull sends Refresh,
    // and the spinner stays until the state holder clears that flag.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { onEventSent(ExpenseEvent.Refresh) },
    ) {
        Box {
            // The scrollable column stays empty; the screen content is laid out beside it in the box
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
            }
            // Loading outside selection mode replaces all content with a progress bar. Loading in
            // selection mode keeps the content and adds NavDialog: isLoading=true with
            // isSelectionMode=true shows both NavDialog and the list.
            when (state.isLoading && !state.isSelectionMode) {
                true -> ProgressBar()

                false -> {
                    if (state.isLoading) {
                        NavDialog()
                    }
                    // Unavailability is checked only on the non-blocking path, so while the
                    // full-screen progress bar is up, the unavailable screen is not shown.
                    when (state.isServiceUnavailable) {
                        true -> ServiceUnavailableScreen()
                        else -> when (state.mainExpensesList?.isEmpty() ?: false) {
                            // The empty state needs mainExpensesList to be non-null and empty. A
                            // null list counts as not empty and goes to expensesContent, whose
                            // list shows its own empty message when filteredExpenses has nothing
                            // and loading is off.
                            true -> emptyState(onEventSent)
                            else -> expensesContent(state, onEventSent)
                        }
                    }
                }
            }
        }
    }

    // Sends Resume on each ON_RESUME lifecycle event; every other event is ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onEventSent(ExpenseEvent.Resume)

           else -> {/* ignore */}
        }
    }
}

/**
 * Preview that wraps mock data in mutableStateOf to satisfy the State parameter. All callbacks are
 * no-ops, so taps in the preview change nothing.
 */
@DevicePreviews
@Composable
fun ExpensesScreenPreview() {
    ThemedContent {
        ExpensesScreen(
            di = mutableStateOf(
                ExpensesUiState(
                    mainExpensesList = MockExpensesData.expenses_details_Data,
                    mainExpensesFilterList = MockExpensesData.expenses_filter_data,
                    isLoading = true,
                    isExpensesAvailable = false,
                    areMemberExpensesRefreshing = false,
                    expensesFilterOptions = ExpensesFilterState(
                        selectedExpensesTypes = listOf( "BILL", "DOCUMENT", "EXPENSE"),
                        selectedStatus = listOf("PAID", "PAYABLE", "NOT_PAYABLE"),
                        selectedProvider = listOf("ABC Provider", "XYZ Provider")
                    ),
                    mainExpensesFilterOptions = ExpensesFilterState(
                        selectedExpensesTypes = listOf("BILL"),
                        selectedStatus = listOf("PAID")
                    ),
                    selectedSortType = SortOrder.AMOUNT_ASCENDING
                )
            ),
            onEventSent = {},
            selectedExpensesClicked = {},
            isSelectionMode = false )
    }
}
/**
 * Shown when the main list is known to be empty: a centered message, with a single New Expense
 * action below it.
 */
@Composable
private fun emptyState(onEventSent: (ExpenseEvent) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The weighted column takes the height left over in the parent column, so the button
        // section sits below the message at the bottom of the available space.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.no_expenses_history),
                modifier = Modifier.padding(
                    horizontal = Dimens.large,
                    vertical = Dimens.xxLarge
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }
        ShadowedSection {
            Row (
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top,
               ) {
                // NewExpense is the only event this layout can send.
                IconButton(icon = cdBPQ5.ugp327("YNLc"),
                    buttonLabel = stringResource(R.string.new_expense),
                    onClick = { onEventSent(ExpenseEvent.NewExpense) })
            }
        }
    }
}

/**
 * Lays out the full screen in a fixed top-to-bottom order. Only the list is weighted, so every
 * other part keeps its natural height.
 */
@Composable
private fun expensesContent(di: ExpensesUiState, onEventSent: (ExpenseEvent) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The title bar appears only in selection mode, and its back arrow sends ToggleSelection
        // to leave that mode.
        if (di.isSelectionMode) {
            Column(
                modifier = Modifier.padding(
                    horizontal = Dimens.large
                )
            ) {
                HeightSpacer(height = Dimens.standard)
                TopBar(
                    title = stringResource(
                        when (di.attachExpensesPreviousScreenInfo) {
                            // With no attachExpensesPreviousScreenInfo, the plain select title is
                            // used; when that value is present, the attach variant is shown
                            // instead.
                            null -> R.string.select_expenses
                            else -> R.string.select_expenses_attach
                        }
                    ),
                    onBackClick = { onEventSent(ExpenseEvent.ToggleSelection) },
                )
                HeightSpacer(height = Dimens.standard)
            }
        }
        Row (
            modifier = Modifier.padding(
                horizontal = Dimens.large
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            // The search bar is stateless here. Its text, listening flag and permission check come
            // from di, and each callback is turned into the matching event. onTextToSpeech sends
            // StartVoiceSearch, and onClearSearchQuery sends StopVoiceSearch.
            voiceSearchBar(
                searchBarData = SpeechSearchState(checkForAudioPermission = di.checkForAudioPermission,
                    searchString = di.searchString,
                    isSpeechRecognizerStateListening = di.isSpeechRecognizerStateListening),
                searchBarEvents = SpeechCallbacks(
                    onSearchStringChanged = { onEventSent(ExpenseEvent.SearchChanged(it)) },
                    onSpeechRecognizerStateChange = { onEventSent(ExpenseEvent.VoiceSearchListening(it)) },
                    onAudioPermissionStateChanged = { onEventSent(ExpenseEvent.CheckAudioPermission(it)) },
                    onShowAudioPermissionsRequiredDialog = { onEventSent(ExpenseEvent.ShowAudioPermissionsDialog(it)) },
                    onSpeechRecognized = { onEventSent(ExpenseEvent.SpeechResult(it)) },
                    onTextToSpeech = { onEventSent(ExpenseEvent.StartVoiceSearch)},
                    onClearSearchQuery = { onEventSent(ExpenseEvent.StopVoiceSearch)}
                ),
                searchBarHint = stringResource(R.string.search_expenses)
            )
            // The rationale dialog appears only when audio permission is denied and the dialog
            // flag is set. Cancel sends ShowAudioPermissionsDialog(false) so the state holder
            // clears the flag; Allow sends ConfirmAudioPermission.
            if (di.audioPermissionState == PermissionState.PERMISSION_DENIED &&
                di.showAudioPermissionsRequiredDialog) {
                RationaleDialog(
                    title = stringResource(R.string.audio_permissions_unavailable_title),
                    message = stringResource(R.string.audio_permissions_unavailable_message),
                    callbacks = RationaleCallbacks(
                        onAllow = { onEventSent(ExpenseEvent.ConfirmAudioPermission) },
                        onCancel = { onEventSent(ExpenseEvent.ShowAudioPermissionsDialog(show = false)) }
                    ))
            }
        }
        paymentStatusBanners(di)
        filterSortRow(di, onEventSent)
        Spacer(modifier = Modifier.height(Dimens.small))

        // The warning is inserted between the filter row and the list only while further selection
        // is blocked.
        if(di.isSelectingExpensesNotAllowed){
            maxExpensesWarning(di)
        }
        // weight(1F) gives the list all remaining height in the column, so it scrolls inside that
        // space instead of pushing the bottom section away.
        expensesList(Modifier.weight(1F), di, onEventSent)
        // Called last so its buttons sit below the list at the bottom of the screen.
        topBar(di, onEventSent)
    }
}

/**
 * Each of the four flags is checked on its own, so any combination of banners can show. They
 * always appear in the same order, and each shown banner is followed by a standard spacer.
 */
@Composable
fun paymentStatusBanners(di: ExpensesUiState) {
    HeightSpacer(height = Dimens.small)
    if (di.showRAReimbursementBanner) {
        Banner(
            IconType.SUCCESS,
            AnnotatedString(stringResource(R.string.ra_reimbursement_received)),
            Modifier.padding(horizontal = Dimens.large)
        )
        HeightSpacer(height = Dimens.standard)
    }
    if (di.showHSAReimbursementBanner) {
        Banner(
            IconType.SUCCESS,
            AnnotatedString(stringResource(R.string.hsa_reimbursement_received)),
            Modifier.padding(horizontal = Dimens.large)
        )
        HeightSpacer(height = Dimens.standard)
    }
    if (di.showHSAPaymentBanner) {
        Banner(
            IconType.SUCCESS,
            AnnotatedString(stringResource(R.string.hsa_payment_received)),
            Modifier.padding(horizontal = Dimens.large)
        )
        HeightSpacer(height = Dimens.standard)
    }
    if (di.showRAPaymentBanner) {
        Banner(
            IconType.SUCCESS,
            AnnotatedString(stringResource(R.string.ra_payment_received)),
            Modifier.padding(horizontal = Dimens.large)
        )
        HeightSpacer(height = Dimens.standard)
    }
}

/**
 * Puts Filter at the start and Sort at the end via SpaceBetween. Each button only sends an open
 * event, and the state holder decides what opens.
 */
@Composable
private fun filterSortRow(
    di: ExpensesUiState,
    onEventSent: (ExpenseEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
       ) {
        summaryButton(icon = cdBPQ5.ugp327("YNLoi"),
            text = stringResource(R.string.filter),
            onClick = { onEventSent(ExpenseEvent.OpenFilters) })

        // The sort popup is composed only while isSortDialogVisible is true, and it is placed
        // inside this row between the two buttons.
        if (di.isSortDialogVisible) {
            sortMenu(di, onEventSent)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            summaryButton(icon = cdBPQ5.ugp327("YNLou"),
                text = stringResource(R.string.sort),
                onClick = { onEventSent(ExpenseEvent.OpenSort) })
        }
    }
}

/**
 * Wraps whichever button set applies in a shadowed section: selection buttons in selection mode,
 * otherwise the normal action buttons.
 */
@Composable
private fun topBar(
    di: ExpensesUiState,
    onEventSent: (ExpenseEvent) -> Unit,
) {
    ShadowedSection {
        when (di.isSelectionMode) {
            true -> bottomBar(di, onEventSent)
            else -> actionButtons(di, onEventSent)
        }
    }
}

/**
 * Builds one removable chip per active filter value, wrapping chips onto new lines as space runs
 * out.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun filterChips(expensesFilterOptions: ExpensesFilterState, onEvent: (ExpenseEvent) -> Unit) {
    FlowRow {
        // The calls run in a fixed order, so chips always show types, date, patients, providers,
        // amount, status, then documents.
        expenseTypeChips(expensesFilterOptions, onEvent)
        dateRangeChip(expensesFilterOptions, onEvent)
        patientChips(expensesFilterOptions, onEvent)
        providerChips(expensesFilterOptions, onEvent)
        amountRangeChip(expensesFilterOptions, onEvent)
        statusChips(expensesFilterOptions, onEvent)
        documentChips(expensesFilterOptions, onEvent)
    }
}

/**
 * Each chip is drawn unselected with a trailing icon. Clicking one sends FilterChipToggled with
 * the chip's own label, so the event carries the text only and not which filter list it came from.
 * The status, provider, patient and type chips below follow the same pattern.
 */
@Composable
private fun documentChips(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    expensesFilterOptions.selectedDocuments.forEach {
        AssistChipContent(labelText = it, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(it))
        }
    }
}

@Composable
private fun statusChips(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    expensesFilterOptions.selectedStatus.forEach {
        AssistChipContent(labelText = it, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(it))
        }
    }
}

@Composable
private fun amountRangeChip(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    // One amount chip appears when either bound is set; selectedAmountRange is not checked here.
    // Its click sends the fixed AMOUNT_CHIP value instead of the label. For example, a from amount
    // set with an empty to amount still shows a chip.
    if(expensesFilterOptions.expensesFromAmount.isNotEmpty() ||
        expensesFilterOptions.expensesToAmount.isNotEmpty()){
        val chipLabel = moneyRangeLabel(
            amountRange = expensesFilterOptions.selectedAmountRange,
            from = expensesFilterOptions.expensesFromAmount,
            to = expensesFilterOptions.expensesToAmount
        )
        AssistChipContent(labelText = chipLabel, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(FilterChip.AMOUNT_CHIP.value))
        }
    }
}

@Composable
private fun providerChips(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    expensesFilterOptions.selectedProvider.forEach {
        AssistChipContent(labelText = it, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(it))
        }
    }
}

@Composable
private fun patientChips(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    expensesFilterOptions.selectedPatientRecipient.forEach {
        AssistChipContent(labelText = it, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(it))
        }
    }
}

@Composable
private fun dateRangeChip(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    // The date chip needs both a range other than ANY and at least one non-empty bound. ANY with
    // dates filled in shows no chip, and a non-ANY range with both dates empty shows none either.
    // Its click sends the fixed DATE_CHIP value.
    if(expensesFilterOptions.selectedDateRange != DateRange.ANY &&
        (expensesFilterOptions.expensesFromDate.isNotEmpty() ||
                expensesFilterOptions.expensesToDate.isNotEmpty())){
        val chipLabel = dateRangeLabel(
            dateRange = expensesFilterOptions.selectedDateRange,
            from = expensesFilterOptions.expensesFromDate,
            to = expensesFilterOptions.expensesToDate
        )
        AssistChipContent(labelText = chipLabel, isSelected = false, showTrailingIcon = true) {
            onEvent(ExpenseEvent.FilterChipToggled(FilterChip.DATE_CHIP.value))
        }
    }
}

@Composable
private fun expenseTypeChips(
    expensesFilterOptions: ExpensesFilterState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    expensesFilterOptions.selectedExpensesTypes.forEach {
        AssistChipContent(
            labelText = it,
            isSelected = false,
            showTrailingIcon = true,
            onClick = { onEvent(ExpenseEvent.FilterChipToggled(it)) },
        )
    }
}

/**
 * Buttons for selection mode. Attach mode is recognized by a non-null
 * attachExpensesPreviousScreenInfo.
 */
@Composable
private fun bottomBar(
    di: ExpensesUiState,
    onEventSent: (ExpenseEvent) -> Unit,
) {
    // The create button appears only outside attach mode when filteredExpenses is non-null and has
    // no SELECTED item. An empty list passes the none check, but a null list hides the button.
    if (di.attachExpensesPreviousScreenInfo == null &&
        di.filteredExpenses?.none { it.selectionType == SelectionState.SELECTED } == true
       ) {
        IconOutlinedButton(
            text = stringResource(R.string.create_a_new_expense),
            onClick = { onEventSent(ExpenseEvent.NewExpense) }
        )
        HeightSpacer(height = Dimens.standard)
    }
    // The label is reimburse_selected in reimburse mode outside attach mode, attach_selected in
    // attach mode, and pay_selected otherwise. The button is enabled only while at least one
    // filtered expense is SELECTED.
    LabeledButton(
        text = (if (di.isReimburseMode && di.attachExpensesPreviousScreenInfo == null) {
            stringResource(R.string.reimburse_selected)
        } else {
            stringResource(
                if (di.attachExpensesPreviousScreenInfo != null) R.string.attach_selected
                else R.string.pay_selected
            )
        }
        ),
        enabled = di.filteredExpenses?.any { it.selectionType == SelectionState.SELECTED } == true,
        onClick = {
            when (di.isSelectionMode && di.attachExpensesPreviousScreenInfo != null) {
                // AttachSelected is sent only when selection mode and attach info are both
                // present. Every other case, reimburse mode included, sends PaySelected.
                true -> onEventSent(ExpenseEvent.AttachSelected)
                else -> onEventSent(ExpenseEvent.PaySelected)
            }
        })
}

/**
 * Normal-mode buttons. When isAccountOrExpensesAreLifestyle is false, Reimburse, Pay and New share
 * the width by weights 1, 0.7 and 0.7. That gives Reimburse about 1/2.4, roughly 42%, of the width
 * left after spacers.
 */
@Composable
private fun actionButtons(
    di: ExpensesUiState,
    onEventSent: (ExpenseEvent) -> Unit,
) {
    Row (
        modifier = Modifier
            .fillMaxWidth()
            ,
        horizontalArrangement = when (di.isAccountOrExpensesAreLifestyle) {
            false -> Arrangement.SpaceAround
            else -> Arrangement.Center
                                     },
        verticalAlignment = Alignment.CenterVertically

        ) {
        // In the lifestyle case, weights are replaced by fixed 40% widths so the two remaining
        // buttons can be centered.
        IconButton(
            modifier = when (di.isAccountOrExpensesAreLifestyle) {
                false -> Modifier.weight(1f)
                else -> Modifier.fillMaxWidth(0.4f)
            },
            icon = cdBPQ5.ugp327("YNLo8"),
            buttonLabel = stringResource(R.string.reimburse),
            onClick = { onEventSent(ExpenseEvent.ReimburseClick) }
        )
        // Pay and its leading spacer exist only when isAccountOrExpensesAreLifestyle is false.
        when (di.isAccountOrExpensesAreLifestyle) {
            false -> {
                WidthSpacer(width = Dimens.standard)

                IconButton(
                    modifier = Modifier.weight(.7f),
                    icon = cdBPQ5.ugp327("YNLok"),
                    buttonLabel = stringResource(R.string.pay),
                    onClick = { onEventSent(ExpenseEvent.PayClick) }
                )
            }

            else -> {}
        }
            // This spacer is outside the conditional, so it separates New from whichever button
            // comes before it in both layouts.
            WidthSpacer(width = Dimens.standard)
            IconButton(
                modifier = when (di.isAccountOrExpensesAreLifestyle) {
                    false -> Modifier.weight(.7f)
                    else -> Modifier.fillMaxWidth(0.4f)
                },
                icon = cdBPQ5.ugp327("YNLoQ"),
                buttonLabel = stringResource(R.string.new_text),
                onClick = { onEventSent(ExpenseEvent.NewExpense) }
            )
        }
    }

/**
 * Warning banner for the selection limit. The reimbursement wording is used in reimburse mode, and
 * the general wording otherwise.
 */
@Composable
private fun maxExpensesWarning(di: ExpensesUiState) {
    HeightSpacer(height = Dimens.small)
    val info = when (di.isReimburseMode) {
        true -> AnnotatedString(stringResource(R.string.max_no_of_expenses_reached_reimbursement))

        else -> AnnotatedString(stringResource(R.string.max_no_of_expenses_reached))
    }
    Row (
        modifier = Modifier.padding(
            horizontal = Dimens.large
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
       ) {
        Banner(
            iconType = IconType.WARN,
            message = info
        )
    }
    HeightSpacer(height = Dimens.standard)
}

/**
 * Lazy list of the filtered expenses, with an optional filter header on top and an empty message
 * when there is nothing to show.
 */
@Composable
private fun expensesList(
    modifier: Modifier, di: ExpensesUiState,
    onEventSent: (ExpenseEvent) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        // The header is added only when filtersApplied is true; a null expensesFilterOptions
        // counts as no filters.
        if (di.expensesFilterOptions?.filtersApplied == true) {
            item(content = ExpenseFilterHeader(di, onEventSent))
        }
        if (di.filteredExpenses?.isNotEmpty() == true) {
            // Items are keyed by expenseId, so ids must be unique within filteredExpenses.
            // LazyColumn rejects duplicate keys, and stable keys keep each row's state attached to
            // the same expense across reorders. All rows share one content type, so compositions
            // can be reused between them.
            items(
                count = di.filteredExpenses.size,
                key = { index -> di.filteredExpenses[index].expenseId },
                contentType = { ExpenseItem::class.java },
                itemContent = ExpenseListItem(di, onEventSent)
            )
        } else if (!di.isLoading) {
            // The empty message appears only after loading ends, so a reload in selection mode
            // does not flash it over the NavDialog.
            item(content = EmptyExpensesMessage(modifier))
        }
    }
}

/**
 * Dropdown of every sort order, with the current one highlighted. Picking an entry sends
 * SortSelected, and dismissing sends DismissSortMenu. Closing depends on the state holder clearing
 * isSortDialogVisible.
 */
@Composable
public fun sortMenu(
    state: ExpensesUiState,
    onEvent: (ExpenseEvent) -> Unit,
) {
    // expanded repeats the caller's visibility check, so the popup collapses on the same flag that
    // removes it from composition. The fixed 125.dp offset shifts it horizontally from its anchor.
    DropdownMenu(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant),
        expanded = state.isSortDialogVisible,
        onDismissRequest = { onEvent(ExpenseEvent.DismissSortMenu) },
        offset = DpOffset(125.dp, Dimens.none),
    ) {
        // Entries follow SortOrder declaration order, so reordering the enum reorders the menu.
        SortOrder.entries.forEach { sortType ->
            ClickableItemRow(
                title = sortTypeLabel(sortType),
                leading = sortTypeKey(sortType),
                highlighted = (sortType == state.selectedSortType),
                onClick = { onEvent(ExpenseEvent.SortSelected(sortType)) },
            )
        }
    }
}

/**
 * Gives the leading string for each sort row. The when is an exhaustive expression, so adding a
 * SortOrder entry will not compile until it is handled here and in sortTypeLabel.
 */
@Composable
public fun sortTypeKey(sortType: SortOrder): String {
    return when (sortType) {
        SortOrder.DATE_ASCENDING -> cdBPQ5.ugp327("YNLoJ")
        SortOrder.DATE_DESCENDING -> cdBPQ5.ugp327("YNLo4")
        SortOrder.AMOUNT_ASCENDING -> cdBPQ5.ugp327("YNLoa")
        SortOrder.AMOUNT_DESCENDING -> cdBPQ5.ugp327("YNLoz")
        SortOrder.EXPENSE_ID_NUMBER -> cdBPQ5.ugp327("YNLoR")
        SortOrder.PROVIDER -> cdBPQ5.ugp327("YNLov")
    }
}

/**
 * Maps each sort order to its localized title string for the menu row.
 */
@Composable
public fun sortTypeLabel(sortType: SortOrder): String {
    return when (sortType) {
        SortOrder.DATE_ASCENDING ->
            stringResource(R.string.date_ascending)
        SortOrder.DATE_DESCENDING ->
            stringResource(R.string.date_descending)
        SortOrder.AMOUNT_ASCENDING ->
            stringResource(R.string.amount_ascending)
        SortOrder.AMOUNT_DESCENDING ->
            stringResource(R.string.amount_descending)
        SortOrder.EXPENSE_ID_NUMBER ->
            stringResource(R.string.expense_id_number)
        SortOrder.PROVIDER ->
            stringResource(R.string.provider)
    }
}

/**
 * Text-style button: the whole row is clickable, and both parts use the tertiary color.
 */
@Composable
private fun summaryButton(
    icon: String,
    text: String,
    onClick: () -> Unit,
) {
    Row (
        modifier = Modifier
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        ) {
        // The icon string is drawn as text in the icon font at label size, so it shows as a glyph
        // rather than as letters.
        Text(
            text = icon,
            fontFamily = AppFonts.IconsFontFamily,
            fontSize = Dimens.labelTextSize,
            color = MaterialTheme.colorScheme.tertiary,
            )
        WidthSpacer(width = Dimens.xxSmall)
        Text(
            text = text,
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
