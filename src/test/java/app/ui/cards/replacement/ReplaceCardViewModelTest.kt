/*
 * Sends reason and Next actions to the replacement view model. It checks the no-reason flag, the
 * navigation effect each reason leads to, and the card status written into the cards repository.
 * Because the repository outlives each view model, a later view model's Next can overwrite what an
 * earlier one wrote.
 */
package app.ui.cards.replacement

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.CardStatus
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.cards.replacement.CardReplacementContract.ReplaceCardEffect.NavEffectKind
import app.ui.cards.replacement.CardReplacementContract.ReplacementAction
import app.ui.cards.replacement.CardReplacementContract.ReplacementReason
import cards.dependent.CardsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Choosing why a card is replaced (first step), kept in the cards repository. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ReplaceCardViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val cards get() = app.get<CardsRepository>()

    @Test
    fun aLostCardIsRecordedAndClosesTheFlowWhileAReplacementGoesHome() {
        val vm = app.viewModel<ReplaceCardViewModel>()
        val effects = vm.recordEffects()

        // Next with no reason chosen only flags the state; it emits nothing.
        vm.setEvent(ReplacementAction.NextAction)
        assertTrue(vm.viewState.value.isNoReasonSelected())
        assertTrue(effects.isEmpty())

        vm.setEvent(ReplacementAction.LostOrStolenAction)
        assertEquals(ReplacementReason.LOST_OR_STOLEN, vm.viewState.value.reason)
        assertFalse(vm.viewState.value.isNoReasonSelected())
        vm.setEvent(ReplacementAction.NextAction)
        // A lost or stolen reason ends with CloseEffect.
        assertEquals(NavEffectKind.CloseEffect, effects.awaitCount(1).last())
        assertEquals(CardStatus.LOST, cards.getReplacementCard().cardStatus)

        // Choosing a new reason on the same view model replaces the old one, and its Next
        // overwrites the stored status.
        vm.setEvent(ReplacementAction.CardNotReceivedAction)
        vm.setEvent(ReplacementAction.NextAction)
        assertEquals(NavEffectKind.NavigateHomeEffect, effects.awaitCount(2).last())
        assertEquals(CardStatus.REPLACEMENT, cards.getReplacementCard().cardStatus)
    }

    @Test
    fun goingOnWithoutAReasonClearsTheStatusAChoiceHadSet() {
        val vm = app.viewModel<ReplaceCardViewModel>()
        // The first view model leaves REPLACEMENT in the repository.
        vm.setEvent(ReplacementAction.ReplacementCardAction)
        vm.setEvent(ReplacementAction.NextAction)
        assertEquals(CardStatus.REPLACEMENT, cards.getReplacementCard().cardStatus)

        // A fresh view model starts with no reason. Its Next writes a null status over the
        // REPLACEMENT left by the first view model.
        app.viewModel<ReplaceCardViewModel>().setEvent(ReplacementAction.NextAction)
        assertNull(cards.getReplacementCard().cardStatus)
    }
}
