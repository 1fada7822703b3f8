/*
 * Checks card activation. A helper opens a listed card's details and sends the lock confirmation,
 * then builds the entry view model, which picks up the card chosen there. Tests then type digits
 * and submit. They read both the view state and the server's card record, where an activation date
 * tells whether a request was made.
 */
package ixvora.n739h8.nZDmA2.ui.cardentry

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.card
import app.support.cardDetails
import app.support.recordEffects
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import backend.str
import cards.dependent.CardsRepository
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryAction
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryEvent.CardEntryNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Activating a card with its last four digits, over the cards repositories and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CardEntryViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each use fetches the repository from the running app rather than holding one
     * from construction time.
     */
    private val cards get() = app.get<CardsRepository>()

    /** The activation screen for a listed card, as the card details' activate button leaves it. */
    private fun activation(last4: String): CardEntryViewModel {
        // The detail screen's event must come first; the entry view model reads the card chosen
        // there, as the dependent-name assert below shows.
        app.cardDetails(last4).setEvent(CardBottomSheetState.LockConfirm)
        return app.viewModel<CardEntryViewModel>()
    }

    @Test
    fun theRightFourDigitsActivateTheCardAndTheListShowsItActivated() {
        // Card 9052 is listed under Casey Lee, and its server record is the one keyed 7102.
        val vm = activation("9052")
        val effects = vm.recordEffects()
        assertEquals("Casey Lee", vm.viewState.value.selectedCard?.dependentName)

        // Three digits leave the field incomplete. Five are cut to the first four, so 90521
        // becomes 9052 and the field counts as complete.
        vm.setEvent(CardEntryAction.DigitsChanged("905"))
        assertTrue(vm.viewState.value.isIncompleteCardField)
        vm.setEvent(CardEntryAction.DigitsChanged("90521"))
        assertEquals("9052", vm.viewState.value.lastFourDigitsEntered)
        assertFalse(vm.viewState.value.isIncompleteCardField)

        // Submit ends in one dismiss effect. The unlocked state is awaited separately because
        // loading may still be on when the effect is seen.
        vm.setEvent(CardEntryAction.Submit)
        assertEquals(listOf(CardEntryNavigation.DismissNavigation), effects.awaitCount(1))
        assertFalse(vm.awaitState { !it.isLoading }.isLocked)
        // An activation date on the server record shows that the request reached the server.
        assertNotNull(app.server.card("7102").str("ActivationDate"))
        // The cards repository also reports the card as activated after submit.
        assertTrue(cards.getCardsData().isCardActivated)
    }

    @Test
    fun otherDigitsAreRefusedWithoutAskingTheServerAndAnActiveCardCannotBeActivatedAgain() {
        val vm = activation("9052")
        // 1111 does not match 9052, so the error shows at once. The server record gets no
        // activation date, which shows that no request was sent.
        vm.setEvent(CardEntryAction.DigitsChanged("1111"))
        vm.setEvent(CardEntryAction.Submit)
        assertTrue(vm.viewState.value.showError)
        assertNull(app.server.card("7102").str("ActivationDate"))

        // Card 4417 is already active. Entering its right digits leaves it locked, with no error
        // and no navigation effect recorded by the time that state is seen.
        val active = activation("4417")
        val effects = active.recordEffects()
        active.setEvent(CardEntryAction.DigitsChanged("4417"))
        active.setEvent(CardEntryAction.Submit)
        val state = active.awaitState { !it.isLoading && it.isLocked }
        assertFalse(state.showError)
        assertTrue(effects.isEmpty())
    }
}
