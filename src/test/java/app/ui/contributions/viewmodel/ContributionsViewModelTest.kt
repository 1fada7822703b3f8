package app.ui.contributions.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.contribution
import app.support.contributionYears
import app.support.recordEffects
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionEvent.BannerEvent
import com.google.gson.JsonNull
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The contributions overview (job 48): this year's total, the recurring contribution and its cancelling. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ContributionsViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun overview() = ContributionsViewModel(app.contributions, app.accounts, app.externalAccounts, RecordingAnalytics(), SavedStateHandle())

    @Test
    fun theOverviewShowsTheRecurringContributionAndCancellingItRemovesItOnTheServer() {
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        app.contribution("01-15", 500.0, "employer")
        app.contribution("02-01", 150.0, "employee")
        app.contributions.saveShowOneTimeContributionSuccess(true)

        val vm = overview()
        val effects = vm.recordEffects()
        val state = vm.awaitState { !it.isLoading && it.contributionBarState.currentYear != 0 }
        assertEquals("Everyday Checking", state.automaticContributions?.externalAccountName)
        assertTrue(state.allowCurrentYearContributions)
        assertFalse(state.showServiceError)
        assertEquals(4400.0, state.contributionBarState.maxContribution, 0.001)
        assertEquals(650.0, state.contributionBarState.contributionsYTD, 0.001)
        // A success banner shows once: the flag is cleared as the overview reads it.
        assertTrue(state.showOneTimeContributionSuccessBanner)
        assertFalse(app.contributions.showOneTimeContributionSuccess)

        vm.setEvent(ContributionAction.CloseAction)
        assertTrue(vm.viewState.value.showConfirmCancelDialog)
        vm.setEvent(ContributionAction.SubmitAction)
        val cancelled = vm.awaitState { !it.isLoading }
        assertTrue(cancelled.showSuccessfulCancelBanner)
        assertFalse(cancelled.showConfirmCancelDialog)
        assertNull(cancelled.automaticContributions)
        assertTrue(app.server.store.obj("contributions").get("Recurring").isJsonNull)

        vm.setEvent(ContributionAction.RetryAction)
        assertEquals(listOf(BannerEvent.ShowSuccessBanner), effects.awaitCount(1))
        assertFalse(vm.viewState.value.showSuccessfulCancelBanner)
    }

    @Test
    fun withoutARecurringContributionThereIsNoCardAndACancelThatFailsShowsTheErrorBanner() {
        app.server.store.obj("contributions").add("Recurring", JsonNull.INSTANCE)
        val vm = overview()
        assertNull(vm.awaitState { !it.isLoading }.automaticContributions)

        vm.setEvent(ContributionAction.SubmitAction)
        assertTrue(vm.awaitState { !it.isLoading && it.showUnsuccessfulCancelBanner }.showUnsuccessfulCancelBanner)
    }
}
