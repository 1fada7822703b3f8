/*
 * Checks the card-activity review. The test refreshes accounts to learn the primary account and
 * filters the server's transactions to that account. It then compares the screen's recent list
 * with them. The notice, help and members events then run in order, and only help and members
 * produce effects.
 */
package ui.activity

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.objects
import backend.str
import cards.dependent.CardsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.activity.ActivityModels.ActivityAction.CallAction
import ui.activity.ActivityModels.ActivityEffect

/** Card actions / review of the card's recent activity, from the app's graph and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SupportHomeViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun recentActivityIsReviewedAndUnrecognizedActivityLeadsToTheMemberServicesCall() {
        val accounts = app.get<AccountsProvider>()
        // refreshAccounts suspends, so runBlocking finishes it before primaryAccount is read. The
        // non-null assertion fails the test if there is no primary account.
        runBlocking { accounts.refreshAccounts() }
        val primary = accounts.primaryAccount!!.accountId
        val served = app.server.store.arr("transactions").objects().filter { it.str("AccountId") == primary }

        val vm = app.viewModel<SupportHomeViewModel>()
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { !it.isLoading }
        // The list holds all served items up to MAX_NUMBER_OF_TRANSACTIONS. If more are served
        // than that cap, only the cap's count is shown.
        assertEquals(minOf(served.size, MAX_NUMBER_OF_TRANSACTIONS), loaded.recentActivities.size)
        assertTrue(loaded.recentActivities.isNotEmpty())
        // Newest first: the first item's description is that of the served transaction with the
        // greatest TransactionDate, compared as strings.
        assertEquals(served.maxBy { it.str("TransactionDate")!! }.str("Description"), loaded.recentActivities.first().description)

        // ShowNotice only changes state and emits no effect, which is why two effects are awaited
        // for three events.
        vm.setEvent(ActivityEffect.ShowNotice)
        assertTrue(vm.viewState.value.showUnrecognizedActivity)
        // ShowHelp gives the dial effect with the cards repository's number, and ShowMembers gives
        // the Confirmed action.
        vm.setEvent(ActivityEffect.ShowHelp)
        vm.setEvent(ActivityEffect.ShowMembers)
        assertEquals(
            listOf(CallAction.DialNumber(app.get<CardsRepository>().getSupportPhoneNumberWithUriPrefix()), CallAction.Confirmed),
            effects.awaitCount(2),
        )
    }
}
