package app.contributions.ui.automatic

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contributions.ui.automatic.ContributionContract.ContributionEffect.ContributionEffectResult
import app.contributions.ui.automatic.ContributionContract.ContributionIntent
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.num
import com.google.gson.JsonNull
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel as AutomaticContributionsReviewViewModel

/**
 * Recurring contributions (job 50): setting one up through its review, changing and cancelling the
 * one the server holds.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AutomaticContributionsViewModelTest {
    private val app = MemberGraph()
    private val recurring get() = app.server.store.obj("contributions").get("Recurring")

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun settings() = AutomaticContributionsViewModel(
        app.contributions, app.externalAccounts, app.externalAccountsData, app.dates, RecordingAnalytics(), SavedStateHandle()
    ).also { it.awaitState { state -> !state.isLoading } }

    @Test
    fun aNewRecurringContributionGoesToItsReview() {
        app.server.store.obj("contributions").add("Recurring", JsonNull.INSTANCE)
        val vm = settings()
        val effects = vm.recordEffects()
        assertFalse(vm.viewState.value.isEditing)

        vm.setEvent(ContributionIntent.AccountSelected(vm.viewState.value.externalAccounts.single()))
        vm.setEvent(ContributionIntent.AmountChanged("75"))
        vm.setEvent(ContributionIntent.DateChanged("01/20/2027"))
        vm.setEvent(ContributionIntent.DismissCancelDialog)
        assertEquals(listOf(ContributionEffectResult.ShowSuccess), effects.awaitCount(1))

        // Confirming the review formats the start date with a hidden pattern, which the stand-in
        // decoder hands back as its key; the review is followed up to what it shows and its
        // cancelling.
        val review = AutomaticContributionsReviewViewModel(app.contributions, app.dates, RecordingAnalytics(), SavedStateHandle())
        val reviewEffects = review.recordEffects()
        assertEquals(75.0, review.viewState.value.contribution!!.amount, 0.001)
        assertEquals("01/20/2027", review.viewState.value.contribution!!.scheduledDate)
        assertEquals(null, app.contributions.getAutomaticContributionsToReview())
        review.setEvent(AutomaticContributionsContract.Event.Cancel)
        assertEquals(listOf(AutomaticContributionsContract.Effect.NavigationEffect.Dismiss), reviewEffects.awaitCount(1))
        assertTrue(recurring.isJsonNull)
    }

    @Test
    fun theHeldContributionCanBeChangedOrCancelled() {
        val vm = settings()
        val effects = vm.recordEffects()
        assertTrue(vm.viewState.value.isEditing)
        assertEquals("PA-3001", vm.viewState.value.selectedExternalAccount?.eftAccountId)

        vm.setEvent(ContributionIntent.AmountChanged("180"))
        vm.setEvent(ContributionIntent.DateChanged("01/05/2027"))
        vm.setEvent(ContributionIntent.ConfirmUnexpectedError)
        assertEquals(ContributionEffectResult.ShowFailure, effects.awaitCount(1).last())
        assertEquals(180.0, recurring.asJsonObject.num("Amount"), 0.001)
        assertTrue(app.contributions.showAutomaticContributionsUpdatedSuccess)

        vm.setEvent(ContributionIntent.DismissError)
        assertTrue(vm.viewState.value.showConfirmCancelDialog)
        vm.setEvent(ContributionIntent.ConfirmCancel)
        assertEquals(ContributionEffectResult.ShowFailure, effects.awaitCount(2).last())
        assertTrue(recurring.isJsonNull)
        assertTrue(app.contributions.showAutomaticContributionsCancelledSuccess)
    }

    @Test
    fun anAmountThatIsNotANumberSendsNothing() {
        val vm = settings()
        val effects = vm.recordEffects()
        vm.setEvent(ContributionIntent.AmountChanged("abc"))
        vm.setEvent(ContributionIntent.DateChanged("01/05/2027"))
        vm.setEvent(ContributionIntent.ConfirmUnexpectedError)
        vm.setEvent(ContributionIntent.DismissCancelDialog)

        assertTrue(effects.isEmpty())
        assertEquals(100.0, recurring.asJsonObject.num("Amount"), 0.001)
    }
}
