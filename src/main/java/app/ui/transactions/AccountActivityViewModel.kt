/*
 * Drives the account activity screen by loading accounts and their transactions, splitting them
 * into card-pending and other lists, and keeping filtered copies of both in the view state. The
 * filtered copies follow the current sort, search text and filter options. Screen events arrive
 * through handleEvents, which updates state, filters the lists again or emits navigation effects.
 * Filter options live both in the view state and in the accounts provider, and several paths write
 * them back to the provider. The unsorted lists in state are what sort, search and chip changes
 * filter again.
 */
package app.ui.transactions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.translation.TransactionActivityMapper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions
import com.app.mobile.feature.result.transactions.TransactionInfo
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.mobile.feature.cards.result.model.CardState
import app.main.AccountTypes as BillingModels
import app.format.DateFormatHelper
import app.ui.accounts.list.AccountUiMapper
import app.ui.contract.MviViewModel
import app.ui.transactions.AccountActivityContract.AccountActivityEvent
import app.ui.transactions.AccountActivityContract.AccountActivityState
import app.ui.transactions.AccountActivityContract.Effect
import app.ui.transactions.AccountActivityContract.Effect.NavigationEffect
import app.ui.transactions.AccountActivityContract.SortType
import app.ui.accounts.list.AccountUiMapper.AccountItem
import app.ui.transactions.AccountActivityContract.FilterChip
import app.ui.transactions.AccountActivityContract.ActivityResult
import accounts.AccountsProvider
import cards.dependent.CardsRepository
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import kotlin.math.abs

/**
 * Card data from the cards repository sets the initial cardId in state. It also decides whether
 * card type chips are preselected when filter options are first built.
 */
class AccountActivityViewModel(
    private val accountUseCase: AccountsProvider,
    private val timeRepository: DateHelper,
    private val manageCardsUseCase: CardsRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<AccountActivityEvent, AccountActivityState, Effect>(
    analytics, savedStateHandle
) {
    /**
     * The positional arguments must follow the constructor order of AccountActivityState. The
     * screen starts sorted by DATE_DESCENDING, with notification permission at PERMISSION_NONE and
     * every list empty.
     */
    override fun setInitialState(): AccountActivityState {
        return AccountActivityState(
            false,
            false,
            StringDecoder.decode("YFHo6"),
            false,
            emptyList(),
            null,
            SortType.DATE_DESCENDING,
            null,
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            false,
            false,
            BillingModels.PermissionState.PERMISSION_NONE,
            false,
            false,
            false,
            StringDecoder.decode("YFHoo"),
            false
        )
    }

    /**
     * Runs once when the view model is created: it copies a usable card id into state, then starts
     * the first load.
     */
    init {
        val cardState = manageCardsUseCase.getCardsData()
        // Null and empty ids are both skipped, so cardId keeps its initial value in those cases.
        if (!cardState.cardId.isNullOrEmpty()) {
            setState {
                copy(cardId = cardState.cardId)
            }
        }
        trackQualtricsSurvey()
    }

    /**
     * When the view state already holds filter options, they are pushed to the provider unchanged
     * and the activity list is ignored. Fresh defaults are built from the activities only when
     * none exist. Nothing here writes the view state, so a caller that needs the result reads it
     * back from the provider.
     */
    private fun updateFilterOptions(allActivities: List<AccountTransaction>) {
        val existingFilterOptions = viewState.value.filterOptions
        if (existingFilterOptions != null) {
            accountUseCase.setFilterOptions(existingFilterOptions)
        } else {
            // ALL comes first, followed by each distinct non-blank activity type in first-seen
            // order. For types A, B, A and a blank, the chips become ALL, A, B.
            val types = listOf(BillingModels.TypeFilter.ALL.value) + allActivities
                .distinctBy { it.type }
                .map { it.type }
                .filter { it.isNotBlank() }

            // Card chips are preselected only when a card id exists and the screen was reached
            // from card details. Each of the three card types is added only if it appears among
            // the available chips, so a card type with no activities never becomes selected.
            val cardChips: List<String> = if (
                manageCardsUseCase.getCardsData().cardId.isNullOrEmpty().not() &&
                manageCardsUseCase.getCardsData().isFromCardDetails
            ) {
                listOfNotNull(
                    BillingModels.TypeFilter.CARD.value.takeIf { types.contains(BillingModels.TypeFilter.CARD.value) },
                    BillingModels.TypeFilter.CARD_PENDING.value.takeIf {
                        types.contains(BillingModels.TypeFilter.CARD_PENDING.value)
                    },
                    BillingModels.TypeFilter.CARD_REJECTED.value.takeIf {
                        types.contains(BillingModels.TypeFilter.CARD_REJECTED.value)
                    }
                )
            } else {
                emptyList()
            }

            // The date range defaults to the earliest loaded activity through today, both
            // formatted with the shared formatter. earliestActivityDate reads the unsorted lists
            // from the view state rather than allActivities, so those lists must already be stored
            // there.
            accountUseCase.setFilterOptions(
                filters = FilterOptions(
                    availableTypeChips = types,
                    selectedTypes = cardChips,
                    fromDate = earliestActivityDate(),
                    toDate = timeRepository.getLocalDateOfToday().format(DateFormatHelper.formatter),
                    selectedDateRange = BillingModels.DateRange.ANY,
                    fromAmount = StringDecoder.decode("YFHoZ"),
                    toAmount = StringDecoder.decode("YFHo0"),
                    selectedAmountRange = BillingModels.FilterItem.ANY,
                    oldestActivityDate = earliestActivityDate()
                )
            )
        }
    }

    /**
     * Fetches the full history for the account, which may be null, and splits it by type:
     * CARD_PENDING items go to pending and everything else to settled. Each list is mapped to UI
     * items and deduplicated by keyId, keeping the first occurrence. Deduplication runs per list,
     * not across both.
     */
    private suspend fun loadAccountActivities(account: HsaAccount?): ActivityResult {
        val response = accountUseCase.getTransactionHistoryForAccount(
            account,
            returnAll = true
        )
        val cardPendingDateItems = response
            .filter { it.type == BillingModels.ActivityType.CARD_PENDING.value }
            .map { TransactionActivityMapper.mapToAccountActivityItemUi(it) }
            .distinctBy { it.keyId }

        val activitiesDateItems = response
            .filter { it.type != BillingModels.ActivityType.CARD_PENDING.value }
            .map { TransactionActivityMapper.mapToAccountActivityItemUi(it) }
            .distinctBy { it.keyId }

        return ActivityResult(
            pending = cardPendingDateItems,
            settled = activitiesDateItems
        )
    }

    /**
     * A stored selected id takes priority: the account with that id is looked up in the given
     * list, and the result is null if it is not there. The provider's primary account is used only
     * when no id is stored.
     */
    private fun findSelectedAccount(accounts: List<HsaAccount>): HsaAccount? {
        val accountId = accountUseCase.getSelectedAccountId()

        return if (accountId != null) {
            accounts.find { it.accountId == accountId }
        } else {
            accountUseCase.primaryAccount
        }
    }

    // Arguments left out fall back to the values currently held in the view state.
    private fun filterList(
        list: List<AccountTransaction>,
        sortType: SortType = viewState.value.selectedSortType,
        searchQuery: String = viewState.value.searchAllActivityFilterQuery,
        filterOptions: FilterOptions? = viewState.value.filterOptions
    ): List<AccountTransaction> = TransactionFilter.filterList(
        list = list,
        sortType = sortType,
        searchQuery = searchQuery,
        filterOptions = filterOptions
    )

    /**
     * Starts its work in a new coroutine on viewModelScope and returns at once. Inside, the steps
     * run in order: accounts, selected account, its activities, then filter options and filtered
     * lists.
     */
    private fun loadAccountsAndActivities() {
        viewModelScope.launch {
            val accountsForAccountActivities =
                accountUseCase.getAccountsForAccountActivities()
            val selectedAccount = findSelectedAccount(accountsForAccountActivities)
            val activities = loadAccountActivities(selectedAccount)
            // The unsorted lists are stored before filter options are built because
            // earliestActivityDate reads them from the view state.
            setState {
                copy(
                    unsortedPendingActivities = activities.pending,
                    unsortedSettledActivities = activities.settled
                )
            }
            var updatedFilterOptions: FilterOptions?

            if (manageCardsUseCase.getCardsData().cardId.isNullOrEmpty().not() &&
                manageCardsUseCase.getCardsData().isFromCardDetails
            ) {
                val allActivities = activities.pending + activities.settled
                updateFilterOptions(allActivities)
                updatedFilterOptions = accountUseCase.getFilterOptions()
            } else {
                updatedFilterOptions = accountUseCase.getFilterOptions()
            }

            // The filtered lists use the freshly read options explicitly, while sort and search
            // come from the current state through filterList's defaults.
            setState {
                copy(
                    accounts = accountsForAccountActivities.map {
                        AccountUiMapper.mapToAccountsListItemUi(it)
                    },
                    currentAccount = selectedAccount?.let {
                        AccountUiMapper.mapToAccountsListItemUi(
                            it
                        )
                    },
                    filterOptions = updatedFilterOptions,
                    filteredPendingTransactions = filterList(
                        list = activities.pending,
                        filterOptions = updatedFilterOptions
                    ),
                    filteredSettledTransactions = filterList(
                        list = activities.settled,
                        filterOptions = updatedFilterOptions
                    )
                )
            }
        }
    }

    /**
     * Both typing and submitting route here. The query is stored first because refreshActivityList
     * filters with the query taken from state.
     */
    private fun onSearchChanged(searchString: String) {
        setState {
            copy(searchAllActivityFilterQuery = searchString)
        }
        refreshActivityList()
    }

    /**
     * The item is saved for every type. A selected transaction built from its paymentId and false
     * is set only for card, ACH and check types, which open the transaction. Any other type emits
     * ActivityUnavailable instead.
     */
    private fun onActivityClicked(item: AccountTransaction) {
        accountUseCase.saveSelectedActivityItem(item)
        val navigationEffect = when (item.type) {
            BillingModels.ActivityType.CONTAINS_CARD.value,
            BillingModels.ActivityType.ACH.value,
            BillingModels.ActivityType.CHECK.value -> {
                accountUseCase.setSelectedTransaction(TransactionInfo(item.paymentId, false))
                NavigationEffect.OpenTransaction
            }

            else -> NavigationEffect.ActivityUnavailable
        }
        setEffect { navigationEffect }
    }

    /**
     * Builds an HsaAccount from only the chosen item's id and type to fetch its history. The new
     * lists go into the filtered fields exactly as loaded, without passing through filterList. The
     * selected id is persisted only after state has been updated.
     */
    private fun selectAccount(account: AccountItem) {
        setState {
            copy(isUpdatingList = true)
        }
        viewModelScope.launch {
            val accountModel = HsaAccount(
                accountId = account.accountId,
                type = account.type
            )
            val responseNew = loadAccountActivities(accountModel)

            setState {
                copy(
                    isUpdatingList = false,
                    showAccountSelector = false,
                    currentAccount = account,
                    unsortedPendingActivities = responseNew.pending,
                    unsortedSettledActivities = responseNew.settled,
                    filteredPendingTransactions = responseNew.pending,
                    filteredSettledTransactions = responseNew.settled
                )
            }

            accountUseCase.setSelectedAccountId(account.accountId)
        }
    }

    /**
     * The largest absolute amount across both lists becomes the provider's max amount; for
     * example, amounts of -250 and 120 give 250. With no transactions the max is left as it was,
     * but filter options are still pushed or built afterwards.
     */
    private fun updateMaxAmountFilter() {
        val allTransactions = viewState.value.unsortedPendingActivities +
            viewState.value.unsortedSettledActivities
        val maxTransaction = allTransactions.maxByOrNull { abs(it.getSortableAmount()) }
        maxTransaction?.let {
            accountUseCase.setMaxAmount(abs(it.getSortableAmount().toFloat()))
        }
        updateFilterOptions(allTransactions)
    }

    /**
     * Stores the decoded reset value as the query, then filters both lists again from state.
     */
    private fun clearSearch() {
        setState { copy(searchAllActivityFilterQuery = StringDecoder.decode("YFHYj")) }
        refreshActivityList()
    }

    /**
     * The new sort type is written to state before filtering because filterList takes its sort
     * default from viewState. The sort sheet is closed in the same final update.
     */
    private fun onSortChanged(type: SortType) {
        setState { copy(isUpdatingList = true, selectedSortType = type) }

        val responseDataState = viewState.value

        val updatedPendingActivitiesList = filterList(responseDataState.unsortedPendingActivities)
        val updatedSettledActivitiesList =
            filterList(responseDataState.unsortedSettledActivities)

        setState {
            copy(
                isUpdatingList = false,
                filteredPendingTransactions = updatedPendingActivitiesList,
                filteredSettledTransactions = updatedSettledActivitiesList,
                showSortOptions = false
            )
        }
    }

    /**
     * Only a Success result reloads accounts and activities. Any other result just clears the
     * refreshing flag and leaves the current lists as they are.
     */
    private fun refreshAccounts() {
        setState { copy(isRefreshing = true) }
        viewModelScope.launch {
            when (accountUseCase.refreshAccounts()) {
                is ConfirmResult.Success<Unit> -> {
                    loadAccountsAndActivities()
                }

                else -> {}
            }
            setState { copy(isRefreshing = false) }
        }
    }

    /**
     * Parses the sortableDate of every activity in both lists with the same decoded pattern, picks
     * the minimum, parses it again and formats it. With no activities it returns a decoded
     * fallback string instead. Its result feeds fromDate and oldestActivityDate.
     */
    private fun earliestActivityDate(): String {
        val combined = viewState.value.unsortedPendingActivities + viewState.value.unsortedSettledActivities
        return combined.minByOrNull {
            timeRepository.getLocalDate(
                it.sortableDate,
                StringDecoder.decode("YFHY9")
            )
        }?.let {
            timeRepository.getLocalDate(
                it.sortableDate,
                StringDecoder.decode("YFHY9")
            )
        }?.format(DateFormatHelper.formatter) ?: StringDecoder.decode("YFHYf")
    }

    /**
     * Writes back the current card id with isFromCardDetails set to false, so the stored card
     * state no longer marks the entry as coming from card details.
     */
    private fun saveCardsData() {
        val cardId = viewState.value.cardId
        manageCardsUseCase.saveCardsData(CardState(cardId = cardId, isFromCardDetails = false))
    }

    /**
     * Rebuilds both filtered lists from the unsorted ones, using the sort, query and filter
     * options currently in state.
     */
    private fun refreshActivityList() {
        setState { copy(isUpdatingList = true) }

        setState {
            copy(
                isUpdatingList = false,
                filteredPendingTransactions = filterList(viewState.value.unsortedPendingActivities),
                filteredSettledTransactions = filterList(viewState.value.unsortedSettledActivities)
            )
        }
    }

    /**
     * Wraps the start of the initial load with the loading flag, then passes the account activity
     * screen name to the provider's tracking call.
     */
    private fun trackQualtricsSurvey() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            loadAccountsAndActivities()
            setState { copy(isLoading = false) }
            accountUseCase.trackQualtricsSurvey(
                BillingModels.ScreenName.ACCOUNT_ACTIVITY.screenName
            )
        }
    }

    /**
     * Maps each screen event to a state change, a helper call or an effect. ResetFilters clears
     * the stored filters and the selected account id before navigating back. ApplyFilters saves
     * card data and refreshes the amount and filter options before FiltersApplied is emitted.
     */
    override fun handleEvents(event: AccountActivityEvent) {
        when (event) {
            is AccountActivityEvent.ResetFilters -> {
                accountUseCase.clearFilterOptions()
                accountUseCase.clearSelectedAccountId()
                setEffect { NavigationEffect.Back }
            }

            is AccountActivityEvent.ErrorChanged -> {
                setState { copy(networkRetry = event.state) }
            }

            // Clears the retry flag and then emits Close.
            AccountActivityEvent.Dismiss -> {
                setState { copy(networkRetry = false) }
                setEffect { NavigationEffect.Close }
            }

            is AccountActivityEvent.PermissionChanged -> {
                // The prompt is hidden whatever the answer, and the answer maps to either granted
                // or denied.
                setState {
                    copy(
                        showNotificationPermissionPrompt = false,
                        permissionRequestForNotifications = if (event.isGranted) {
                            BillingModels.PermissionState.PERMISSION_GRANTED
                        } else {
                            BillingModels.PermissionState.PERMISSION_DENIED
                        }
                    )
                }
            }

            is AccountActivityEvent.RequestNotificationPermission -> {
                setState { copy(showNotificationPermissionPrompt = true) }
            }

            is AccountActivityEvent.StateChanged -> {
                setState { copy(accountUISession = event.state) }
            }

            is AccountActivityEvent.ClearSearch -> {
                clearSearch()
            }

            is AccountActivityEvent.AccountSelected -> {
                selectAccount(event.account)
            }

            is AccountActivityEvent.ShowAccountSelector -> {
                setState { copy(showAccountSelector = true) }
            }

            is AccountActivityEvent.HideAccountSelector -> {
                setState { copy(showAccountSelector = false) }
            }

            is AccountActivityEvent.ApplyFilters -> {
                saveCardsData()
                updateMaxAmountFilter()
                setEffect { NavigationEffect.FiltersApplied }
            }

            is AccountActivityEvent.SortChanged -> {
                onSortChanged(event.type)
            }

            is AccountActivityEvent.ShowSortOptions -> {
                setState { copy(showSortOptions = true) }
            }

            is AccountActivityEvent.HideSortOptions -> {
                setState { copy(showSortOptions = false) }
            }

            is AccountActivityEvent.SearchChanged -> {
                onSearchChanged(event.searchString)
            }

            is AccountActivityEvent.SearchSubmitted -> {
                onSearchChanged(event.searchString)
            }

            is AccountActivityEvent.FilterChipClicked -> {
                onFilterChipClicked(event.chip)
            }

            is AccountActivityEvent.ActivityRefresh -> {
                refreshActivityList()
            }

            is AccountActivityEvent.ItemClicked -> {
                onActivityClicked(event.activity)
            }

            // Retry triggers a full account refresh, not just another round of filtering.
            AccountActivityEvent.Retry -> {
                refreshAccounts()
            }
        }
    }

    /**
     * Removes the effect of one filter chip, and does nothing when there are no filter options.
     * The date chip resets the range to run from the earliest activity through today. The amount
     * chip resets amounts to decoded defaults with ANY, and an available type chip is dropped from
     * selectedTypes. A chip that matches none of these leaves the options alone, but the lists are
     * still filtered again.
     */
    private fun onFilterChipClicked(chip: String) {
        val originalFilterOptions = viewState.value.filterOptions
        if (originalFilterOptions == null) return

        setState { copy(isUpdatingList = true) }

        when {
            chip == FilterChip.DATE_CHIP.value -> {
                setState {
                    copy(
                        filterOptions = originalFilterOptions.copy(
                            fromDate = earliestActivityDate(),
                            toDate = timeRepository.getLocalDateOfToday().format(DateFormatHelper.formatter),
                            selectedDateRange = BillingModels.DateRange.ANY
                        )
                    )
                }
            }

            chip == FilterChip.AMOUNT_CHIP.value -> {
                setState {
                    copy(
                        filterOptions = originalFilterOptions.copy(
                            fromAmount = StringDecoder.decode("YFHY4"),
                            toAmount = StringDecoder.decode("YFHYJ"),
                            selectedAmountRange = BillingModels.FilterItem.ANY
                        )
                    )
                }
            }

            // Date and amount chips are checked first, so a type chip with the same value would be
            // handled as date or amount. Removing a type that was not selected leaves
            // selectedTypes unchanged.
            originalFilterOptions.availableTypeChips.any { it == chip } -> {
                setState {
                    copy(
                        filterOptions = originalFilterOptions.copy(
                            selectedTypes = originalFilterOptions.selectedTypes.filter { it != chip }
                        )
                    )
                }
            }
        }

        // Filtering reads the filter options through filterList's default from state, so the
        // updated options are set in the earlier update.
        setState {
            copy(
                isUpdatingList = false,
                filteredPendingTransactions = filterList(unsortedPendingActivities),
                filteredSettledTransactions = filterList(unsortedSettledActivities)
            )
        }
        // The resulting options are stored in the provider so that later reads of getFilterOptions
        // see them.
        viewState.value.filterOptions?.let {
            accountUseCase.setFilterOptions(it)
        }
    }
}
