package ixvora.n739h8.nZDmA2.ui.cardentry

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mobile.feature.cards.result.model.CardState
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.listedCard
import app.support.recordEffects
import app.support.serverCard
import backend.str
import com.client.app.ui.home.wallet.cardlist.item.CardMapper
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryAction
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryEvent.CardEntryNavigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Activating a card with its last four digits (job 69), over the cards repositories and the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class CardEntryViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    /** The activation screen for a listed card, as the card details' activate button leaves it. */
    private fun activation(last4: String): CardEntryViewModel {
        val card = runBlocking { app.listedCard(last4) }
        app.cards.saveCardsData(CardState(activateCard = with(CardMapper) { card.mapToActivateCard() }))
        return CardEntryViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
    }

    @Test
    fun theRightFourDigitsActivateTheCardAndTheListShowsItActivated() {
        val vm = activation("9052")
        val effects = vm.recordEffects()
        assertEquals("Casey Lee", vm.viewState.value.selectedCard?.dependentName)

        vm.setEvent(CardEntryAction.DigitsChanged("905"))
        assertTrue(vm.viewState.value.isIncompleteCardField)
        vm.setEvent(CardEntryAction.DigitsChanged("90521"))
        assertEquals("9052", vm.viewState.value.lastFourDigitsEntered)
        assertFalse(vm.viewState.value.isIncompleteCardField)

        vm.setEvent(CardEntryAction.Submit)
        assertEquals(listOf(CardEntryNavigation.DismissNavigation), effects.awaitCount(1))
        assertFalse(vm.awaitState { !it.isLoading }.isLocked)
        assertNotNull(app.serverCard("7102").str("ActivationDate"))
        assertTrue(app.cards.getCardsData().isCardActivated)
    }

    @Test
    fun otherDigitsAreRefusedWithoutAskingTheServerAndAnActiveCardCannotBeActivatedAgain() {
        val vm = activation("9052")
        vm.setEvent(CardEntryAction.DigitsChanged("1111"))
        vm.setEvent(CardEntryAction.Submit)
        assertTrue(vm.viewState.value.showError)
        assertNull(app.serverCard("7102").str("ActivationDate"))

        val active = activation("4417")
        val effects = active.recordEffects()
        active.setEvent(CardEntryAction.DigitsChanged("4417"))
        active.setEvent(CardEntryAction.Submit)
        val state = active.awaitState { !it.isLoading && it.isLocked }
        assertFalse(state.showError)
        assertTrue(effects.isEmpty())
    }
}
