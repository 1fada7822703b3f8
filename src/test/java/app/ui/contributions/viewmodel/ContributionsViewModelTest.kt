/*
 * Checks the contributions overview view model against server data written by the support helpers:
 * yearly limits and dated contributions, with the recurring contribution read from the store. The
 * first test loads the overview and checks the bar's limit, its year-to-date sum and the one-time
 * success flag. It then runs the cancel flow, where Close opens the confirm dialog and Submit
 * cancels on the server, followed by the retry action. The second test stores no recurring entry,
 * so there is no card and a cancel fails into the error banner.
 */
package app.ui.contributions.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contributions.ContributionsRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.contribution
import app.support.contributionYears
import app.support.recordEffects
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionEvent.BannerEvent
import com.google.gson.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The contributions overview: this year's total, the recurring contribution and its cancelling. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContributionsViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each use looks the repository up again in the running app's graph.
     */
    private val contributions get() = app.get<ContributionsRepository>()

    private fun overview() = app.viewModel<ContributionsViewModel>()

    @Test
    fun theOverviewShowsTheRecurringContributionAndCancellingItRemovesItOnTheServer() {
        // This year's limit of 4400 becomes the bar's maximum. Last year's 4300 is not checked
        // here.
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        // Both contributions count toward the year-to-date total whoever made them: 500 + 150 =
        // 650.
        app.contribution("01-15", 500.0, "employer")
        app.contribution("02-01", 150.0, "employee")
        // Set before the overview is built, so the overview sees the flag while it loads.
        contributions.saveShowOneTimeContributionSuccess(true)

        val vm = overview()
        val effects = vm.recordEffects()
        // currentYear stays 0 until the bar is filled, so waiting on loading alone could read an
        // empty bar.
        val state = vm.awaitState { !it.isLoading && it.contributionBarState.currentYear != 0 }
        assertEquals("Everyday Checking", state.automaticContributions?.externalAccountName)
        assertTrue(state.allowCurrentYearContributions)
        assertFalse(state.showServiceError)
        assertEquals(4400.0, state.contributionBarState.maxContribution, 0.001)
        assertEquals(650.0, state.contributionBarState.contributionsYTD, 0.001)
        // A success banner shows once: the flag is cleared as the overview reads it.
        assertTrue(state.showOneTimeContributionSuccessBanner)
        assertFalse(contributions.showOneTimeContributionSuccess)

        // CloseAction only opens the confirm dialog. Nothing is cancelled until SubmitAction.
        vm.setEvent(ContributionAction.CloseAction)
        assertTrue(vm.viewState.value.showConfirmCancelDialog)
        vm.setEvent(ContributionAction.SubmitAction)
        val cancelled = vm.awaitState { !it.isLoading }
        assertTrue(cancelled.showSuccessfulCancelBanner)
        assertFalse(cancelled.showConfirmCancelDialog)
        assertNull(cancelled.automaticContributions)
        // The cancel leaves Recurring in the store as JSON null rather than removing the field.
        assertTrue(app.server.store.obj("contributions").get("Recurring").isJsonNull)

        // RetryAction emits ShowSuccessBanner and clears the flag that showed the cancel banner.
        vm.setEvent(ContributionAction.RetryAction)
        assertEquals(listOf(BannerEvent.ShowSuccessBanner), effects.awaitCount(1))
        assertFalse(vm.viewState.value.showSuccessfulCancelBanner)
    }

    @Test
    fun withoutARecurringContributionThereIsNoCardAndACancelThatFailsShowsTheErrorBanner() {
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        // A JSON null under Recurring is the same state the cancel in the first test leaves, so
        // the overview loads with no recurring card.
        app.server.store.obj("contributions").add("Recurring", JsonNull.INSTANCE)
        val vm = overview()
        assertNull(vm.awaitState { !it.isLoading }.automaticContributions)

        // Submit is sent without the dialog having been opened and still attempts the cancel. With
        // nothing to cancel, the server fails it and the error banner flag is set.
        vm.setEvent(ContributionAction.SubmitAction)
        assertTrue(vm.awaitState { !it.isLoading && it.showUnsuccessfulCancelBanner }.showUnsuccessfulCancelBanner)
    }
}
