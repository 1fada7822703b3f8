package ui.activity

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import backend.objects
import backend.str
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ui.activity.ActivityModels.ActivityAction.CallAction
import ui.activity.ActivityModels.ActivityEffect

/** Card actions / review of the card's recent activity (job 73). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class SupportHomeViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun recentActivityIsReviewedAndUnrecognizedActivityLeadsToTheMemberServicesCall() {
        runBlocking { app.accounts.refreshAccounts() }
        val primary = app.accounts.primaryAccount!!.accountId
        val served = app.server.store.arr("transactions").objects().filter { it.str("AccountId") == primary }

        val vm = SupportHomeViewModel(app.cards, app.accounts, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { !it.isLoading }
        assertEquals(minOf(served.size, MAX_NUMBER_OF_TRANSACTIONS), loaded.recentActivities.size)
        assertTrue(loaded.recentActivities.isNotEmpty())
        assertEquals(served.maxBy { it.str("TransactionDate")!! }.str("Description"), loaded.recentActivities.first().description)

        vm.setEvent(ActivityEffect.ShowNotice)
        assertTrue(vm.viewState.value.showUnrecognizedActivity)
        vm.setEvent(ActivityEffect.ShowHelp)
        vm.setEvent(ActivityEffect.ShowMembers)
        assertEquals(
            listOf(CallAction.DialNumber(app.cards.getSupportPhoneNumberWithUriPrefix()), CallAction.Confirmed),
            effects.awaitCount(2),
        )
    }
}
