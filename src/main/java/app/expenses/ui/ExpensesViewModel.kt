package app.expenses.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.service.AccountService
import app.expense.ui.ExpenseRepository
import app.main.AccountTypes.PermissionState
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.contract.MviViewModel
import app.ui.expenses.filter.ExpenseFilterSorter
import app.ui.expenses.filter.markedApplied
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import app.ui.screens.expenses.ExpenseModels.ExpenseEvent
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import app.ui.screens.expenses.ExpenseModels.ExpensesUiState
import app.ui.screens.expenses.ExpenseModels.FilterChip
import app.ui.screens.expenses.ExpenseModels.SelectionState
import com.app.mobile.shared.result.providers.AnalyticsTracker
import documents.interactor.DocumentsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

/**
 * The expenses tab: loads the member's expenses, shows them filtered (the filter screen keeps its
 * options in the repository), sorted and searched, and runs the pay / reimburse / attach selection.
 */
class ExpensesViewModel(
    private val expenseRepository: ExpenseRepository,
    private val dateHelper: DateHelper,
    private val docsRepository: DocumentsRepository,
    private val accountService: AccountService,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ExpenseEvent, ExpensesUiState, ExpenseEffect>(analytics, savedStateHandle) {

    init {
        // A restored UI keeps its saved list, and the first load runs only for a fresh one.
        runIfUiNotRestored { loadExpenses(forceRefresh = false) }
    }

    /**
     * Modes, attach info and filters are read from the repository, so they carry over from other
     * screens.
     */
    override fun setInitialState() = ExpensesUiState(
        isSelectionMode = expenseRepository.isSelectionMode(),
        isReimburseMode = expenseRepository.isReimburseMode(),
        attachExpensesPreviousScreenInfo = expenseRepository.getAttachExpensesPreviousScreenInfo(),
        expensesFilterOptions = expenseRepository.getExpenseFilterOptions(),
    )

    private fun loadExpenses(forceRefresh: Boolean) {
        // A pull-to-refresh and a first load set different flags, so each shows its own indicator.
        setState { if (forceRefresh) copy(areMemberExpensesRefreshing = true) else copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = expenseRepository.getMemberExpenses(forceRefresh)) {
                is ApiResult.Success -> {
                    // In the attach flow, expenses already linked start selected. Otherwise
                    // nothing is preselected.
                    val selected = viewState.value.attachExpensesPreviousScreenInfo?.linkedExpenses ?: emptySet()
                    val items = ExpenseItemMapper.mapToExpenseItemUI(
                        result.data.claimItems, viewState.value.isSelectionMode, selected
                    )
                    // Marks the item whose expenseId equals the last one the user added.
                    val lastAdded = expenseRepository.getLastUserAddedExpenseId()
                    setState {
                        // Clears both loading flags. refiltered() recomputes the shown list from
                        // the new main list.
                        copy(
                            isLoading = false, areMemberExpensesRefreshing = false, isServiceUnavailable = false,
                            mainExpensesList = items.map { it.copy(isLastUserAddedExpense = it.expenseId == lastAdded) },
                            isExpensesAvailable = items.isNotEmpty(),
                        ).refiltered()
                    }
                }
                else -> setState {
                    // Any non-success result sets only these flags. The previous list stays as it
                    // was.
                    copy(isLoading = false, areMemberExpensesRefreshing = false, isServiceUnavailable = true)
                }
            }
        }
    }

    /** The shown list: the filter options and sort of the filter screen, then the search text. */
    private fun ExpensesUiState.refiltered(): ExpensesUiState {
        // Surrounding spaces are ignored. An empty or blank search shows every filtered item.
        val search = searchString.trim()
        // Filter options and sort come first, then a case-insensitive search over provider,
        // patient, category, date and amount text.
        val shown = ExpenseFilterSorter.filterList(mainExpensesList.orEmpty(), selectedSortType, expensesFilterOptions)
            .filter {
                search.isEmpty() || listOf(it.provider, it.patientName, it.category, it.expenseDate, it.expenseAmount.toString())
                    .any { field -> field.contains(search, ignoreCase = true) }
            }
        return copy(filteredExpenses = shown)
    }

    override fun handleEvents(event: ExpenseEvent) {
        when (event) {
            ExpenseEvent.Resume -> {
                // The filter screen may have changed the options, so they are re-read before
                // refiltering.
                setState { copy(expensesFilterOptions = expenseRepository.getExpenseFilterOptions()).refiltered() }
                // Reloads only after a list exists. While mainExpensesList is null, Resume does
                // not reload.
                if (viewState.value.mainExpensesList != null) loadExpenses(forceRefresh = false)
            }
            ExpenseEvent.Refresh -> loadExpenses(forceRefresh = true)
            ExpenseEvent.NewExpense -> setEffect { ExpenseEffect.Nav.NavigateToPlainAV }
            ExpenseEvent.OpenFilters -> setEffect { ExpenseEffect.Nav.NavigateToPopUpInclusiveC }
            ExpenseEvent.OpenSort -> setState { copy(isSortDialogVisible = true) }
            ExpenseEvent.DismissSortMenu -> setState { copy(isSortDialogVisible = false) }
            is ExpenseEvent.SortSelected -> setState {
                copy(selectedSortType = event.sortType, isSortDialogVisible = false).refiltered()
            }
            is ExpenseEvent.FilterChipToggled -> removeFilter(event.chip)
            is ExpenseEvent.ExpenseClicked -> {
                expenseRepository.setSelectedExpenseId(event.expense.expenseId)
                expenseRepository.setIsExpenseDetailsFromExpenses(true)
                setEffect { ExpenseEffect.Nav.NavigateToPlainAT }
            }
            is ExpenseEvent.ExpenseToggled -> toggleExpense(event.expense)
            // The attach flow exits and drops its stored info. Selection mode is left without
            // leaving the screen. Otherwise this navigates back.
            ExpenseEvent.ToggleSelection -> when {
                viewState.value.attachExpensesPreviousScreenInfo != null -> {
                    expenseRepository.clearAttachExpensesPreviousScreenInfo()
                    setEffect { ExpenseEffect.Nav.PopBackStack }
                }
                viewState.value.isSelectionMode -> setSelectionMode(false, reimburse = false)
                else -> setEffect { ExpenseEffect.Nav.PopBackStack }
            }
            ExpenseEvent.ReimburseClick -> setSelectionMode(true, reimburse = true)
            ExpenseEvent.PayClick -> setSelectionMode(true, reimburse = false)
            ExpenseEvent.PaySelected -> {
                // Ids are taken in list order from the full list, including items hidden by
                // filters.
                expenseRepository.setSelectedExpensesForPayment(selectedIds())
                expenseRepository.setReimburseMode(viewState.value.isReimburseMode)
                setEffect { ExpenseEffect.Nav.NavigateToPlainAF }
            }
            ExpenseEvent.AttachSelected -> {
                viewState.value.attachExpensesPreviousScreenInfo?.let {
                    // Replaces the linked set with the current picks. Without attach info nothing
                    // is stored.
                    expenseRepository.setAttachExpensesPreviousScreenInfo(it.copy(linkedExpenses = selectedIds().toSet()))
                }
                // Selection mode is cleared only in the repository, because the screen is popped
                // next.
                expenseRepository.setSelectionMode(false)
                setEffect { ExpenseEffect.Nav.PopBackStack }
            }
            is ExpenseEvent.SearchChanged -> setState { copy(searchString = event.text).refiltered() }
            is ExpenseEvent.SpeechResult -> setState {
                copy(searchString = event.text, isSpeechRecognizerStateListening = false).refiltered()
            }
            is ExpenseEvent.VoiceSearchListening -> setState { copy(isSpeechRecognizerStateListening = event.isListening) }
            is ExpenseEvent.CheckAudioPermission -> setState {
                // Resets the request so the permission check runs once per voice-search start.
                copy(
                    checkForAudioPermission = false,
                    audioPermissionState = if (event.isGranted) PermissionState.PERMISSION_GRANTED else PermissionState.PERMISSION_DENIED
                )
            }
            is ExpenseEvent.ShowAudioPermissionsDialog -> setState { copy(showAudioPermissionsRequiredDialog = event.show) }
            ExpenseEvent.ConfirmAudioPermission -> {
                setState { copy(showAudioPermissionsRequiredDialog = false) }
                setEffect { ExpenseEffect.Nav.OpenAppSettings }
            }
            ExpenseEvent.StartVoiceSearch -> setState { copy(checkForAudioPermission = true) }
            ExpenseEvent.StopVoiceSearch -> setState {
                // Stopping voice search also clears the search text.
                copy(searchString = "", isSpeechRecognizerStateListening = false).refiltered()
            }
        }
    }

    /** A tapped chip drops its value from the filter; the date and amount chips drop their whole range. */
    private fun removeFilter(chip: String) {
        // Without filter options nothing changes.
        val options = viewState.value.expensesFilterOptions ?: return
        // A default filter state supplies the cleared range values.
        val empty = ExpensesFilterState()
        val changed = when (chip) {
            FilterChip.DATE_CHIP.value -> options.copy(
                expensesFromDate = empty.expensesFromDate, expensesToDate = empty.expensesToDate, selectedDateRange = null
            )
            FilterChip.AMOUNT_CHIP.value -> options.copy(
                expensesFromAmount = empty.expensesFromAmount, expensesToAmount = empty.expensesToAmount, selectedAmountRange = null
            )
            else -> options.copy(
                selectedExpensesTypes = options.selectedExpensesTypes - chip,
                selectedPatientRecipient = options.selectedPatientRecipient - chip,
                selectedProvider = options.selectedProvider - chip,
                selectedStatus = options.selectedStatus - chip,
                selectedDocuments = options.selectedDocuments - chip,
            )
        }
        // The changed options are marked applied before being stored and shown.
        val result = changed.markedApplied()
        // Stored so that the filter screen and the next Resume see the same options.
        expenseRepository.setExpenseFilterOptions(result)
        setState { copy(expensesFilterOptions = result).refiltered() }
    }

    private fun setSelectionMode(on: Boolean, reimburse: Boolean) {
        expenseRepository.setSelectionMode(on)
        expenseRepository.setReimburseMode(reimburse)
        setState {
            copy(
                isSelectionMode = on, isReimburseMode = reimburse, isSelectingExpensesNotAllowed = false,
                mainExpensesList = mainExpensesList?.map {
                    // Switching mode clears every pick and shows or hides the selection controls.
                    it.copy(isSelectionMode = on, selectionType = SelectionState.NOT_SELECTED)
                },
            ).refiltered()
        }
    }

    /** Picks or unpicks one expense; no more than MAX_NO_OF_EXPENSES_ALLOWED may be picked. */
    private fun toggleExpense(expense: ExpenseItem) {
        val picking = expense.selectionType != SelectionState.SELECTED
        // The cap applies only when picking, so unpicking always works. Hidden picks count toward
        // it, and reaching it shows the warning instead.
        if (picking && selectedIds().size >= MAX_NO_OF_EXPENSES_ALLOWED) {
            setState { copy(isSelectingExpensesNotAllowed = true) }
            return
        }
        setState {
            copy(
                isSelectingExpensesNotAllowed = false,
                mainExpensesList = mainExpensesList?.map {
                    // Matched by expenseId, so items sharing an id toggle together.
                    if (it.expenseId != expense.expenseId) it
                    else it.copy(selectionType = if (picking) SelectionState.SELECTED else SelectionState.NOT_SELECTED)
                },
            ).refiltered()
        }
    }

    /**
     * Counts over the full list, not the filtered one.
     */
    private fun selectedIds() =
        viewState.value.mainExpensesList.orEmpty().filter { it.selectionType == SelectionState.SELECTED }.map { it.expenseId }
}
