/*
 * Loads the Home tab's accounts through DashboardViewModel from the test server and waits for each
 * load or refresh to settle with awaitState. Choosing an account records it in AccountsProvider
 * and navigates to its activity. The server's maintenance flag makes it refuse requests. A refused
 * first load marks the service unavailable, while a refused refresh keeps the accounts already
 * shown.
 */
package app.ui.accounts.list

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.accounts.list.DashboardContract.DashboardEvent
import app.ui.accounts.list.DashboardContract.Effect
import app.ui.accounts.list.DashboardContract.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Home tab's account balances, from the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DashboardViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theAccountsAndTheirBalancesAreListedAndAChosenOneOpensItsActivity() {
        val vm = app.viewModel<DashboardViewModel>()
        val effects = vm.recordEffects()
        // Waits for the first load to end, so the list and flags are final.
        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.isServiceUnavailable)
        // The plan accounts come first; the investment lines the server reports follow them.
        assertEquals(listOf("HSA" to 4210.55, "Health Care FSA" to 1175.0), state.accounts.take(2).map { it.accountName to it.balance })

        // Index 1 is the FSA, so its id becomes the selected one and navigation goes to its
        // activity.
        vm.setEvent(DashboardEvent.AccountSelected(state.accounts[1]))
        assertEquals(listOf(Effect.Action.NavPlainY), effects.awaitCount(1))
        assertEquals("FSA-221907", app.get<AccountsProvider>().getSelectedAccountId())
    }

    @Test
    fun pullingToRefreshShowsTheNewBalanceAndARefusalKeepsTheAccountsAlreadyFetched() {
        val vm = app.viewModel<DashboardViewModel>()
        vm.awaitState { !it.isLoading }
        // The balance is changed on the server after the first load, so only a refresh can show
        // it.
        app.server.store.arr("accounts").get(0).asJsonObject.addProperty("Balance", 4000.0)
        vm.setEvent(Event.Refresh)
        assertEquals(4000.0, vm.awaitState { !it.isRefreshing }.accounts[0].balance, 0.0)

        // From here on, the server refuses requests.
        app.server.store.db.addProperty("maintenance", true)
        vm.setEvent(Event.Refresh)
        val refused = vm.awaitState { !it.isRefreshing }
        // A refused refresh neither marks the service unavailable nor drops the balance fetched
        // before.
        assertFalse(refused.isServiceUnavailable)
        assertEquals(4000.0, refused.accounts[0].balance, 0.0)
    }

    @Test
    fun aRefusedFirstLoadShowsTheServiceUnavailable() {
        // Set before the view model is created, so the very first load is refused and no accounts
        // are listed.
        app.server.store.db.addProperty("maintenance", true)
        val state = app.viewModel<DashboardViewModel>().awaitState { !it.isLoading }
        assertTrue(state.isServiceUnavailable)
        assertTrue(state.accounts.isEmpty())
    }
}
