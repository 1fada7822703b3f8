package app.mobile.client.ui.feature.profile.cards.newcard

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEffect
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEvent
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.cardlist.item.CardModel
import backend.objects
import backend.str
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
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

/** Confirming a dependent's new card (job 71), ordered through the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AddCardViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun confirmation(first: String): AddCardViewModel {
        runBlocking {
            app.cards.addNewCardInfo(
                CardModel.Dependent("$first Lee", true, first, "", "Lee", "2015-05-01T00:00:00", "Child",
                    true, true, false, true, true, emptyList(), listOf(CardModel.CardAccount("CA-5501", "HSA")))
            )
        }
        return AddCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
    }

    @Test
    fun theNewCardIsOrderedOnTheChosenAccountAndTheRequestDateShown() {
        val vm = confirmation("Riley")
        val effects = vm.recordEffects()
        assertEquals("Riley Lee", vm.viewState.value.nameOnCard)
        assertEquals("HSA", vm.viewState.value.accountName)

        vm.setEvent(CardEvent.SubmitClicked)
        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showSuccess)
        assertEquals(app.cards.getDateOfToday(), state.cardRequestedDate)
        assertEquals("CA-5501", app.server.store.arr("cards").objects().single { it.str("NameOnCard") == "RILEY LEE" }.str("AccountId"))

        vm.setEvent(CardEvent.ResetClicked)
        assertEquals(listOf(CardEffect.NavigationEffect.NavigateHome), effects.awaitCount(1))
        assertFalse(vm.viewState.value.showSuccess)
    }

    @Test
    fun aDependentWhoAlreadyHasACardIsRefused() {
        val vm = confirmation("Casey")
        vm.setEvent(CardEvent.SubmitClicked)

        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showError)
        assertFalse(state.showSuccess)
    }
}
