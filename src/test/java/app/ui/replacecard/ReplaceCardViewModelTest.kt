/*
 * Tests reviewing and submitting a lost card's replacement through ReplaceCardViewModel. review()
 * seeds CardsRepository with the card and a LOST status before the view model is created, because
 * the view model reads them at start. Submit is refused until the agreement is toggled on. After
 * that, the server closes the old card and issues a new one under the same name. The first test
 * also collects an exception thrown by the success state, so it cannot fail a later test. The
 * second test has the server refuse the replacement.
 */
package app.ui.replacecard

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.CardStatus
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract.CardReplaceEffect
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract.CardReplaceEvent
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.card
import app.support.eventually
import app.support.recordEffects
import backend.objects
import backend.str
import cards.dependent.CardsRepository
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Reviewing and sending a lost or stolen card's replacement, through the server stand-in. Under the stand-in
 * decoder the success screen never shows: it reads today's date in a pattern that a hidden string names, which the
 * decoder hands back as its key (not a date pattern), so the replacement is followed to the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ReplaceCardViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so the repository comes from the running app at each use.
     */
    private val cards get() = app.get<CardsRepository>()

    /** The review of Casey's card, reported lost, as the details and reason screens leave it. */
    private fun review(): ReplaceCardViewModel {
        // The card is marked not activated and unlocked.
        runBlocking { cards.addReplacementCard("7102", "Casey Lee", "1-800-555-0142", "HSA", isCardLocked = false, isCardNotActivated = true) }
        // The status must be set before the view model is built, since its reason is what the
        // server later records.
        cards.setReplacementCardStatus(CardStatus.LOST)
        return app.viewModel<ReplaceCardViewModel>()
    }

    @Test
    fun theAgreementIsNeededBeforeTheLostCardIsReplacedOnTheServer() {
        val vm = review()
        val effects = vm.recordEffects()
        assertEquals("Casey Lee", vm.viewState.value.nameOnCard)
        assertEquals("HSA", vm.viewState.value.accountName)

        vm.setEvent(CardReplaceEvent.SubmitClickEvent)
        // Without the agreement, Submit only flags the missing checkbox.
        assertTrue(vm.viewState.value.showAgreementNotSelected)
        // The Closed flag may be absent, so get(...)?.asBoolean == true treats a missing flag as
        // an open card.
        assertFalse(app.server.card("7102").get("Closed")?.asBoolean == true)

        vm.setEvent(CardReplaceEvent.AgreementToggledEvent(true))
        assertFalse(vm.viewState.value.showAgreementNotSelected)
        runTest { } // from here on the coroutine test library collects uncaught exceptions
        // Only after the agreement does the submit reach the server.
        vm.setEvent(CardReplaceEvent.SubmitClickEvent)
        // Casey holds a new card in place of the lost one.
        eventually("the new card") { app.server.store.arr("cards").objects().any { it.str("NameOnCard") == "CASEY LEE" && it.str("CardId") != "7102" } }
        // The success state reads today's date in a hidden pattern, which throws under the stand-in decoder; the test
        // waits for that exception and takes it in, so that the library does not report it in a later test. Thrown
        // between two runTest calls it comes as a suppressed one of the next; thrown during one, as that one's own.
        eventually("the success state's exception") {
            // runCatching turns a thrown failure into a value, and the failure plus its suppressed
            // exceptions are searched for an IllegalArgumentException. A null result gives an
            // empty list, so polling continues.
            runCatching { runTest { } }.exceptionOrNull()?.let { listOf(it) + it.suppressed }.orEmpty().any { it is IllegalArgumentException }
        }
        // The exception must not turn into an error state.
        assertFalse(vm.viewState.value.showError)
        // The server records the card's LOST status as the reason and marks the old card closed.
        assertEquals(CardStatus.LOST.value, app.server.card("7102").str("StatusReasonType"))
        assertTrue(app.server.card("7102").get("Closed").asBoolean)

        vm.setEvent(CardReplaceEvent.DismissClickEvent)
        // The last recorded effect must be the home navigation, sent on dismiss.
        assertEquals(CardReplaceEffect.NavigationEffect.HomeEffect, effects.awaitCount(1).last())
        // Dismiss also clears the success flag.
        assertFalse(vm.viewState.value.showSuccess)
    }

    @Test
    fun aCardTheServerHasAlreadyClosedShowsTheFailure() {
        // Closed before the review, so the server refuses the replacement on submit.
        app.server.card("7102").addProperty("Closed", true)
        val vm = review()
        vm.setEvent(CardReplaceEvent.AgreementToggledEvent(true))
        vm.setEvent(CardReplaceEvent.SubmitClickEvent)

        // Waits for loading to end with either outcome, so the assertions run on the final state.
        val state = vm.awaitState { !it.isLoading && (it.showSuccess || it.showError) }
        assertTrue(state.showError)
        assertFalse(state.showSuccess)
    }
}
