/*
 * Seeds the cards repository with a dependent who holds two card accounts, then creates the view
 * model, which reads those accounts at once. Confirming with nothing chosen only flags the state.
 * Confirming after a choice emits one closing effect and saves the chosen account and the name on
 * the card for the rest of the order.
 */
package app.ui.cardorder

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.cardlist.item.CardModel
import app.ui.cardorder.CardOrderContent.CardOrderEffect
import app.ui.cardorder.CardOrderContent.CardOrderEvent
import cards.dependent.CardsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Choosing the card account of a dependent's new card (first step). */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class NewCardViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val accounts = listOf(CardModel.CardAccount("CA-5501", "HSA"), CardModel.CardAccount("CA-5502", "Limited Purpose FSA"))

    @Test
    fun anAccountMustBeChosenAndTheChosenOneIsKeptForTheOrder() {
        val cards = app.get<CardsRepository>()
        runBlocking {
            cards.addNewCardInfo(
                CardModel.Dependent("Riley Lee", true, "Riley", "", "Lee", "2015-05-01T00:00:00", "Child",
                    true, true, false, true, true, emptyList(), accounts)
            )
        }
        val vm = app.viewModel<NewCardViewModel>()
        val effects = vm.recordEffects()
        assertEquals(accounts, vm.viewState.value.availableCardToOrder)

        // With no account chosen, confirming sets the no-account flag and emits nothing, as the
        // next two lines check.
        vm.setEvent(CardOrderEvent.ConfirmClicked)
        assertTrue(vm.viewState.value.isNoAccountSelected)
        assertTrue(effects.isEmpty())

        // The chosen account is the second one, "CA-5502", at index 1.
        vm.setEvent(CardOrderEvent.CardSelected(accounts[1]))
        vm.setEvent(CardOrderEvent.ConfirmClicked)
        // Comparing with a one-element list also rules out any extra effect at that point.
        assertEquals(listOf(CardOrderEffect.ClosingEffect.Cancelled), effects.awaitCount(1))
        assertEquals("CA-5502", cards.getNewCardInfo().selectedCardAccountID)
        // The name on the card comes from the dependent's full name stored earlier.
        assertEquals("Riley Lee", cards.getNewCardInfo().nameOnCard)
    }
}
