package app.ui.accounts.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.accounts.list.DashboardContract.DashboardState
import app.ui.accounts.list.DashboardContract.Event
import app.ui.components.AccountItem
import app.ui.components.NavDialog
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

/** The Home tab's accounts as cards; pulling the list down fetches them again. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountsPullToRefresh(
    dashboardViewState: State<DashboardState>,
    onAddRepositories: (Event) -> Unit,
) {
    val state = dashboardViewState.value
    // The dialog covers the first load; a refresh shows the pull indicator instead.
    if (state.isLoading) NavDialog()
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { onAddRepositories(Event.Refresh) },
        modifier = Modifier.fillMaxSize(),
    ) {
        // This stays inside the refresh box, so pulling down retries even from the unavailable
        // screen.
        if (state.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = Dimens.large)) {
                // Every card gets the same event callback, and the card itself picks which event
                // to send.
                items(state.accounts.size) { index ->
                    AccountItem(state.accounts[index], onAddRepositories)
                }
            }
        }
    }
}
