package app.ui.replacecard

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes.CardStatus
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract.CardReplaceEffect
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract.CardReplaceEvent
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.support.serverCard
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

/** Reviewing and sending a lost or stolen card's replacement (job 70), through the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ReplaceCardViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    /** The review of Casey's card, reported lost, as the details and reason screens leave it. */
    private fun review(): ReplaceCardViewModel {
        runBlocking { app.cards.addReplacementCard("7102", "Casey Lee", "1-800-555-0142", "HSA", isCardLocked = false, isCardNotActivated = true) }
        app.cards.setReplacementCardStatus(CardStatus.LOST)
        return ReplaceCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
    }

    @Test
    fun theAgreementIsNeededBeforeTheLostCardIsReplacedOnTheServer() {
        val vm = review()
        val effects = vm.recordEffects()
        assertEquals("Casey Lee", vm.viewState.value.nameOnCard)
        assertEquals("HSA", vm.viewState.value.accountName)

        vm.setEvent(CardReplaceEvent.SubmitClickEvent)
        assertTrue(vm.viewState.value.showAgreementNotSelected)
        assertFalse(app.serverCard("7102").get("Closed")?.asBoolean == true)

        vm.setEvent(CardReplaceEvent.AgreementToggledEvent(true))
        assertFalse(vm.viewState.value.showAgreementNotSelected)
        vm.setEvent(CardReplaceEvent.SubmitClickEvent)
        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showSuccess)
        assertEquals(app.cards.getDateOfToday(), state.cardRequestedDate)
        assertEquals(CardStatus.LOST.value, app.serverCard("7102").str("StatusReasonType"))
        assertTrue(app.serverCard("7102").get("Closed").asBoolean)
        // Casey holds a new card in place of the lost one.
        assertEquals(1, app.server.store.arr("cards").objects().count { it.str("NameOnCard") == "CASEY LEE" && it.get("Closed")?.asBoolean != true })

        vm.setEvent(CardReplaceEvent.DismissClickEvent)
        assertEquals(CardReplaceEffect.NavigationEffect.HomeEffect, effects.awaitCount(1).last())
        assertFalse(vm.viewState.value.showSuccess)
    }

    @Test
    fun aCardTheServerHasAlreadyClosedShowsTheFailure() {
        app.serverCard("7102").addProperty("Closed", true)
        val vm = review()
        vm.setEvent(CardReplaceEvent.AgreementToggledEvent(true))
        vm.setEvent(CardReplaceEvent.SubmitClickEvent)

        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showError)
        assertFalse(state.showSuccess)
    }
}
