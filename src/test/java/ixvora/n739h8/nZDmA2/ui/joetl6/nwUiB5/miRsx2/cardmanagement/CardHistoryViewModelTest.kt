/*
 * Checks the former-cards screen. The server's card record is marked closed, with a reason, before
 * the view model is built. The loaded state then groups cards by the name printed on them. A
 * second test turns on the maintenance flag and expects an empty list rather than a
 * service-unavailable state.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.card
import app.support.recordEffects
import app.ui.cardlist.item.CardModel
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEffect
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Former cards, grouped by the name on them, from the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CardHistoryViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun closedCardsAreListedUnderTheNameOnThemWithTheReasonTheyClosed() {
        // Card record 7102 is the card listed under CASEY LEE, and the Stolen reason type becomes
        // the STOLEN status.
        val card = app.server.card("7102")
        card.addProperty("Closed", true)
        card.addProperty("StatusReasonType", "Stolen")
        val vm = app.viewModel<CardHistoryViewModel>()
        val effects = vm.recordEffects()

        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.isServiceUnavailable)
        // Maps each name group to its cards so that each person can be checked by key.
        val byName = state.dependents.associate { it.name to it.cards }
        assertEquals(setOf("JORDAN LEE", "CASEY LEE"), byName.keys)
        // JORDAN LEE's only former card ends in 1180; it comes from the existing data, not from
        // the edit above.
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
        val state = app.viewModel<CardHistoryViewModel>().awaitState { !it.isLoading }
        // No service-unavailable flag: the failed call reaches the screen as an empty history.
        assertFalse(state.isServiceUnavailable)
        assertTrue(state.dependents.isEmpty())
    }
}
