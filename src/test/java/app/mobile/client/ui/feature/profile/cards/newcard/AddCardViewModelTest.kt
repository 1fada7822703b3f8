/*
 * Follows a dependent's new-card order from AddCardViewModel to the test server. confirmation
 * seeds the dependent in CardsRepository before it creates the view model, since the view model
 * takes its name and account from there. Submitting sends the order. The first test then polls the
 * server's cards array, and a reset navigates home. The second test submits for a dependent the
 * server refuses and waits for a settled state.
 */
package app.mobile.client.ui.feature.profile.cards.newcard

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEffect
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEvent
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.eventually
import app.support.recordEffects
import app.ui.cardlist.item.CardModel
import backend.objects
import backend.str
import cards.dependent.CardsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Confirming a dependent's new card, ordered through the server stand-in. Under the stand-in decoder the
 * success screen never shows: it reads today's date in a pattern that a hidden string names, which the decoder hands
 * back as its key (not a date pattern), so the order is followed to the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AddCardViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each use asks the app's graph for the repository again.
     */
    private val cards get() = app.get<CardsRepository>()

    private fun confirmation(first: String): AddCardViewModel {
        runBlocking {
            // Must come before the view model is created. The dependent's name reads "$first Lee",
            // and its only card account is CA-5501, the one the order must go to.
            cards.addNewCardInfo(
                CardModel.Dependent("$first Lee", true, first, "", "Lee", "2015-05-01T00:00:00", "Child",
                    true, true, false, true, true, emptyList(), listOf(CardModel.CardAccount("CA-5501", "HSA")))
            )
        }
        return app.viewModel<AddCardViewModel>()
    }

    @Test
    fun theNewCardIsOrderedOnTheChosenAccount() {
        val vm = confirmation("Riley")
        // Recording starts before any event, so no effect sent by the events below is missed.
        val effects = vm.recordEffects()
        assertEquals("Riley Lee", vm.viewState.value.nameOnCard)
        assertEquals("HSA", vm.viewState.value.accountName)

        vm.setEvent(CardEvent.SubmitClicked)
        // The server keeps the name on the card in capitals. eventually polls until the order
        // arrives.
        eventually("the new card") { app.server.store.arr("cards").objects().any { it.str("NameOnCard") == "RILEY LEE" } }
        assertEquals("CA-5501", app.server.store.arr("cards").objects().single { it.str("NameOnCard") == "RILEY LEE" }.str("AccountId"))
        assertFalse(vm.viewState.value.showError)

        // Reset ends the flow with a single NavigateHome effect and clears the success flag.
        vm.setEvent(CardEvent.ResetClicked)
        assertEquals(listOf(CardEffect.NavigationEffect.NavigateHome), effects.awaitCount(1))
        assertFalse(vm.viewState.value.showSuccess)
    }

    @Test
    fun aDependentWhoAlreadyHasACardIsRefused() {
        // Casey is the dependent the server refuses because a card already exists, per the test's
        // name.
        val vm = confirmation("Casey")
        vm.setEvent(CardEvent.SubmitClicked)

        // Waits for loading to end with either outcome, so the assertions below read a settled
        // state.
        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showError)
        assertFalse(state.showSuccess)
    }
}
