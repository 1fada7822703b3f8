/*
 * Tests the activity tab's view model after the accounts provider has been refreshed, so the view
 * model starts from the selected account. Searching filters the settled transactions by
 * description. Choosing another account reloads its activity and makes it the provider's selected
 * account.
 */
package app.ui.transactions

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import app.ui.transactions.AccountActivityContract.AccountActivityEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The Activity tab: the selected account's activity from the server stand-in, searched, and another
 * account chosen. Under the stand-in decoder every item's list key is the same hidden string, so the list keeps
 * one item an account (the newest), and the search starts from a hidden (non-empty) query, so the test first clears
 * it by typing an empty one.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AccountActivityViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theActivityIsSearchedAndAnotherAccountsActivityOpens() {
        val accounts = app.get<AccountsProvider>()
        // The refresh is a suspending call; runBlocking finishes it before the view model reads
        // the accounts.
        runBlocking { accounts.refreshAccounts() }
        val vm = app.viewModel<AccountActivityViewModel>()
        val loaded = vm.awaitState { it.currentAccount != null && it.unsortedSettledActivities.isNotEmpty() }
        assertEquals("HSA-881201", loaded.currentAccount?.accountId)
        vm.setEvent(AccountActivityEvent.SearchChanged(""))
        assertEquals(listOf("Interest"), vm.viewState.value.filteredSettledTransactions.map { it.description })

        vm.setEvent(AccountActivityEvent.SearchChanged("clinic"))
        assertTrue(vm.viewState.value.filteredSettledTransactions.isEmpty())
        // A partial, lower-case query still matches the one item, so the search is by substring
        // and ignores case.
        vm.setEvent(AccountActivityEvent.SearchChanged("inter"))
        assertEquals(1, vm.viewState.value.filteredSettledTransactions.size)

        vm.setEvent(AccountActivityEvent.AccountSelected(loaded.accounts.single { it.accountId == "FSA-221907" }))
        // Waits for the list update to end as well, so the list read below belongs to the new
        // account.
        val fsa = vm.awaitState { it.currentAccount?.accountId == "FSA-221907" && !it.isUpdatingList }
        assertEquals(listOf("Cascade Dental"), fsa.filteredSettledTransactions.map { it.description })
        assertEquals("FSA-221907", accounts.getSelectedAccountId())
    }
}
