package app.contributions.ui.automatic

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contributions.ContributionsRepository
import app.contributions.ui.automatic.ContributionContract.ContributionEffect.ContributionEffectResult
import app.contributions.ui.automatic.ContributionContract.ContributionIntent
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.num
import com.google.gson.JsonNull
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel as AutomaticContributionsReviewViewModel

/**
 * Recurring contributions: setting one up through its review, and cancelling the one the
 * server holds. Under the stand-in decoder neither a change to the held contribution nor a confirmed
 * review is sent: the start date is read and written in patterns that hidden strings name, which the
 * decoder hands back as their keys.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AutomaticContributionsViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val contributions get() = app.get<ContributionsRepository>()
    private val recurring get() = app.server.store.obj("contributions").get("Recurring")

    private fun settings() = app.viewModel<AutomaticContributionsViewModel>().also { it.awaitState { state -> !state.isLoading } }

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

        // The review is followed up to what it shows and its cancelling.
        val review = app.viewModel<AutomaticContributionsReviewViewModel>()
        val reviewEffects = review.recordEffects()
        assertEquals(75.0, review.viewState.value.contribution!!.amount, 0.001)
        assertEquals("01/20/2027", review.viewState.value.contribution!!.scheduledDate)
        assertEquals(null, contributions.getAutomaticContributionsToReview())
        review.setEvent(AutomaticContributionsContract.Event.Cancel)
        assertEquals(listOf(AutomaticContributionsContract.Effect.NavigationEffect.Dismiss), reviewEffects.awaitCount(1))
        assertTrue(recurring.isJsonNull)
    }

    @Test
    fun theHeldContributionCanBeCancelled() {
        val vm = settings()
        val effects = vm.recordEffects()
        assertTrue(vm.viewState.value.isEditing)
        assertEquals("PA-3001", vm.viewState.value.selectedExternalAccount?.eftAccountId)

        vm.setEvent(ContributionIntent.DismissError)
        assertTrue(vm.viewState.value.showConfirmCancelDialog)
        vm.setEvent(ContributionIntent.ConfirmCancel)
        assertEquals(listOf(ContributionEffectResult.ShowFailure), effects.awaitCount(1))
        assertTrue(recurring.isJsonNull)
        assertTrue(contributions.showAutomaticContributionsCancelledSuccess)
    }

    @Test
    fun anAmountThatIsNotANumberSendsNothing() {
        val vm = settings()
        val effects = vm.recordEffects()
        vm.setEvent(ContributionIntent.AmountChanged("abc"))
        vm.setEvent(ContributionIntent.DateChanged("01/05/2027"))
        vm.setEvent(ContributionIntent.DismissCancelDialog)

        assertTrue(effects.isEmpty())
        assertEquals(null, contributions.getAutomaticContributionsToReview())
    }
}
