package app.ui.cardorder

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.recordEffects
import app.ui.cardlist.item.CardModel
import app.ui.cardorder.CardOrderContent.CardOrderEffect
import app.ui.cardorder.CardOrderContent.CardOrderEvent
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Choosing the card account of a dependent's new card (job 71, first step). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class NewCardViewModelTest {
    private val app = MemberGraph()
    private val accounts = listOf(CardModel.CardAccount("CA-5501", "HSA"), CardModel.CardAccount("CA-5502", "Limited Purpose FSA"))

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun anAccountMustBeChosenAndTheChosenOneIsKeptForTheOrder() {
        runBlocking {
            app.cards.addNewCardInfo(
                CardModel.Dependent("Riley Lee", true, "Riley", "", "Lee", "2015-05-01T00:00:00", "Child",
                    true, true, false, true, true, emptyList(), accounts)
            )
        }
        val vm = NewCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        assertEquals(accounts, vm.viewState.value.availableCardToOrder)

        vm.setEvent(CardOrderEvent.ConfirmClicked)
        assertTrue(vm.viewState.value.isNoAccountSelected)
        assertTrue(effects.isEmpty())

        vm.setEvent(CardOrderEvent.CardSelected(accounts[1]))
        vm.setEvent(CardOrderEvent.ConfirmClicked)
        assertEquals(listOf(CardOrderEffect.ClosingEffect.Cancelled), effects.awaitCount(1))
        assertEquals("CA-5502", app.cards.getNewCardInfo().selectedCardAccountID)
        assertEquals("Riley Lee", app.cards.getNewCardInfo().nameOnCard)
    }
}
