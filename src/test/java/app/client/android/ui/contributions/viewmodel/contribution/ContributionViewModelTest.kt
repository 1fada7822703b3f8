package app.client.android.ui.contributions.viewmodel.contribution

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.android.ui.contributions.viewmodel.contribution.ContributionContract.ContributionEffect
import app.client.android.ui.contributions.viewmodel.contribution.ContributionContract.ContributionEvent
import app.contributions.ContributionsRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.contribution
import app.support.contributionYears
import app.support.recordEffects
import backend.num
import backend.objects
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionContracts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionViewModel as ContributionReviewViewModel

/**
 * A one-time contribution within the yearly limit: entering it against what the tax year
 * still allows, then reviewing and making it through the server stand-in.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContributionViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each read resolves the repository from the running app at that moment rather
     * than when the test instance is built.
     */
    private val contributions get() = app.get<ContributionsRepository>()
    private val year = LocalDate.now().year

    @Before
    fun seed() {
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        app.contribution("02-01", 4000.0, "employee")
    }

    /**
     * Waits out loading so the offered years, the selected year and the external accounts are
     * filled before a test reads them.
     */
    private fun entry() = app.viewModel<ContributionViewModel>()
        .also { it.awaitState { state -> !state.isLoading } }

    @Test
    fun anAmountWithinWhatTheYearAllowsIsReviewedAndMade() {
        val vm = entry()
        // Recording starts before any event, so the effect emitted by RetryClicked below is among
        // those captured.
        val effects = vm.recordEffects()
        val loaded = vm.viewState.value
        assertEquals(listOf(year - 1, year), loaded.availableTaxYears.map { it.year })
        assertEquals(year, loaded.selectedTaxYear?.year)
        // This year's limit of 4400 less the seeded 4000 leaves 400.
        assertEquals(400.0, loaded.selectedTaxYear!!.eligibleContribution, 0.001)

        vm.setEvent(ContributionEvent.AccountSelected(loaded.externalAccounts.single()))
        vm.setEvent(ContributionEvent.AmountEntered("450"))
        // 450 is over the 400 left, so the warning shows and Next is disabled; entering 250 clears
        // both.
        assertTrue(vm.viewState.value.showContributionAmountTooLargeWarning)
        assertFalse(vm.viewState.value.isNextButtonEnabled)
        vm.setEvent(ContributionEvent.AmountEntered("250"))
        assertFalse(vm.viewState.value.showContributionAmountTooLargeWarning)
        assertTrue(vm.viewState.value.isNextButtonEnabled)

        // RetryClicked is the event that moves on from entry here, emitting ShowSummary once.
        vm.setEvent(ContributionEvent.RetryClicked)
        assertEquals(listOf(ContributionEffect.NavigationEffect.ShowSummary), effects.awaitCount(1))

        val review = app.viewModel<ContributionReviewViewModel>()
        val reviewEffects = review.recordEffects()
        assertEquals(250.0, review.viewState.value.contribution!!.amount, 0.001)
        assertFalse(review.viewState.value.showContributionExceedsMaxWarning)
        review.setEvent(ContributionContracts.ScreenAction.CancelAction)
        assertEquals(listOf(ContributionContracts.ScreenEffect.NavigationEffect.CloseEffect), reviewEffects.awaitCount(1))
        assertTrue(contributions.showOneTimeContributionSuccess)
        val records = app.server.store.arr(app.server.store.obj("contributions"), "Records").objects()
        // The seeded 4000 plus the 250 just made gives 4250 across the stored records.
        assertEquals(4250.0, records.sumOf { it.num("amount") }, 0.001)
    }

    @Test
    fun aContributionOverTheLimitIsWarnedAboutAndTheServerRefusesIt() {
        val vm = entry()
        vm.setEvent(ContributionEvent.AccountSelected(vm.viewState.value.externalAccounts.single()))
        // The first offered year is last year, whose limit is 4300, so 4500 is over it whatever
        // was contributed there.
        vm.setEvent(ContributionEvent.YearSelected(vm.viewState.value.availableTaxYears.first()))
        vm.setEvent(ContributionEvent.AmountEntered("4500"))
        assertTrue(vm.viewState.value.showContributionAmountTooLargeWarning)
        vm.setEvent(ContributionEvent.RetryClicked)

        val review = app.viewModel<ContributionReviewViewModel>()
        assertTrue(review.viewState.value.showContributionExceedsMaxWarning)
        review.setEvent(ContributionContracts.ScreenAction.CancelAction)
        // The submission ends asynchronously, so waiting until loading ends is what exposes the
        // server's refusal as a service error.
        val state = review.awaitState { !it.isLoading }
        assertTrue(state.showServiceError)
        assertFalse(contributions.showOneTimeContributionSuccess)
    }

    @Test
    fun aReviewWithNothingToReviewShowsTheError() {
        // With no entered contribution saved for review, the error shows as soon as the view model
        // exists.
        val review = app.viewModel<ContributionReviewViewModel>()
        assertTrue(review.viewState.value.showServiceError)
    }

    @Test
    fun makingAReviewWithNothingToReviewEndsTheLoadingWithTheError() {
        val review = app.viewModel<ContributionReviewViewModel>()
        review.setEvent(ContributionContracts.ScreenAction.CancelAction)
        assertTrue(review.awaitState { !it.isLoading }.showServiceError)
    }
}
