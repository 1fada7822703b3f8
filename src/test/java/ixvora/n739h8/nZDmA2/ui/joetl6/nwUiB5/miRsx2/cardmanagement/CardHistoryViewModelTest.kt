package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.support.serverCard
import app.ui.cardlist.item.CardModel
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEffect
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEvent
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

/** Former cards, grouped by the name on them (job 72), from the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class CardHistoryViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun closedCardsAreListedUnderTheNameOnThemWithTheReasonTheyClosed() {
        app.serverCard("7102").addProperty("Closed", true)
        app.serverCard("7102").addProperty("StatusReasonType", "Stolen")
        val vm = CardHistoryViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()

        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.isServiceUnavailable)
        val byName = state.dependents.associate { it.name to it.cards }
        assertEquals(setOf("JORDAN LEE", "CASEY LEE"), byName.keys)
        assertEquals(listOf("1180"), byName.getValue("JORDAN LEE").map { it.lastFourDigits })
        assertEquals(CardModel.CardStatus.STOLEN, byName.getValue("CASEY LEE").single().status)
        // Former cards offer no ordering.
        assertTrue(state.dependents.none { it.isCanOrderCard || it.availableCards.isNotEmpty() })

        vm.setEvent(HistoryEvent.BackPressed)
        assertEquals(listOf(HistoryEffect.Navigation.NavigateBack), effects.awaitCount(1))
    }

    @Test
    fun aFailedLoadListsNoFormerCards() {
        // The cards service answers a failed history call with an empty list.
        app.server.store.db.addProperty("maintenance", true)
        val state = CardHistoryViewModel(app.cards, RecordingAnalytics(), SavedStateHandle()).awaitState { !it.isLoading }
        assertFalse(state.isServiceUnavailable)
        assertTrue(state.dependents.isEmpty())
    }
}
