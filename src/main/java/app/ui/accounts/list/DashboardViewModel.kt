package app.ui.accounts.list

import accounts.AccountsProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.accounts.list.DashboardContract.Account
import app.ui.accounts.list.DashboardContract.Category
import app.ui.accounts.list.DashboardContract.DashboardEvent
import app.ui.accounts.list.DashboardContract.DashboardState
import app.ui.accounts.list.DashboardContract.Effect
import app.ui.accounts.list.DashboardContract.Event
import app.ui.contract.MviViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

/**
 * The accounts list of the Home tab: the member's accounts and their balances, fetched anew on
 * entry and on pull to refresh. A chosen account becomes the selected account that the activity
 * screen opens on.
 */
class DashboardViewModel(
    private val accountsProvider: AccountsProvider,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<Event, DashboardState, Effect>(analytics, savedStateHandle) {

    /**
     * The first load uses the full loading dialog; later loads come only from Refresh.
     */
    init {
        setState { copy(isLoading = true) }
        viewModelScope.launch { load() }
    }

    override fun setInitialState() = DashboardState()

    override fun handleEvents(event: Event) {
        when (event) {
            Event.Refresh -> {
                setState { copy(isRefreshing = true) }
                viewModelScope.launch { load() }
            }
            Event.StoreUnavailable -> setState { copy(isStoreUnavailable = true) }
            is DashboardEvent.AccountSelected -> openActivity(event.item.accountId, Effect.Action.NavPlainY)
            is DashboardEvent.ItemClicked -> openActivity(event.accountItem.id, Effect.Action.NavPlainYAgain)
            is DashboardEvent.TimelineRequested -> {
                // The id is stored before the effect so the next screen can read it.
                accountsProvider.setSelectedAccountId(event.accountId)
                setEffect { Effect.Action.NavScreen2 }
            }
        }
    }

    /**
     * Store first, then navigate, so the activity screen opens on this account.
     */
    private fun openActivity(accountId: String, action: Effect.Action) {
        accountsProvider.setSelectedAccountId(accountId)
        setEffect { action }
    }

    private suspend fun load() {
        // A failed refresh still shows the accounts the provider already holds. The unavailable
        // screen appears only when the refresh failed and there is nothing to show: two open
        // cached accounts after a failure give a list and no banner.
        val refused = accountsProvider.refreshAccounts() is ApiResult.ApiFailure
        // A null isClosed counts as open. Indexes are given after the filter, so closed accounts
        // take none.
        val accounts = accountsProvider.getAllAccounts().filter { it.isClosed != true }
        setState {
            copy(
                isLoading = false,
                isRefreshing = false,
                isServiceUnavailable = refused && accounts.isEmpty(),
                accounts = accounts.mapIndexed { index, account ->
                    Account(
                        index = index,
                        accountNumber = account.accountId.orEmpty(),
                        accountName = account.displayName ?: account.accountName ?: account.name.orEmpty(),
                        category = Category.PrivateLabel,
                        icon = "",
                        sapId = "",
                        accountId = account.accountId.orEmpty(),
                        balance = account.balance ?: 0.0,
                    )
                },
            )
        }
    }
}
