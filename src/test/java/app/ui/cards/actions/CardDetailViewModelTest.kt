/*
 * Drives CardDetailViewModel with CardBottomSheetState events and checks three places: the view
 * state, the navigation effects recorded from it, and what the server and CardsRepository hold
 * afterwards. Each test gets a view model for a card by its last four digits. It starts recording
 * effects before sending any event, so an early effect is not missed. It then awaits a state that
 * is no longer loading before reading server-side results. The last test composes CardDetailScreen
 * over the view model's state to check the texts on the sheet.
 */
package app.ui.cards.actions

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.mobile.feature.cards.result.model.CardLockStatus
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.card
import app.support.cardDetails
import app.support.recordEffects
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import app.ui.cards.actions.CardDetailContract.CardNavigationEvent.CardNavigation
import backend.str
import cards.dependent.CardsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Card details with locking and unlocking, over the cards repositories and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CardDetailViewModelTest {
    @get:Rule(order = 0)
    val app = RunningApp()

    @get:Rule(order = 1)
    val compose = createComposeRule()
    /**
     * This is a getter, so the repository is looked up from the running app on each use rather
     * than at construction, before the rules have run.
     */
    private val cards get() = app.get<CardsRepository>()

    @Test
    fun lockingACardAfterConfirmingLocksItOnTheServerAndLeavesTheLockedBanner() {
        val vm = app.cardDetails("4417")
        val effects = vm.recordEffects()

        vm.setEvent(CardBottomSheetState.ConfirmOptions(isLock = false, isCardNotActivated = false))
        // The state is read right after setEvent with no await, so opening the sheet is expected
        // to take effect at once.
        assertTrue(vm.viewState.value.shouldShowLockUnlockCardBottomSheet)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        // The lock is expected to emit exactly one effect, ToActivateCard, as both the first and
        // the only entry.
        assertEquals(listOf(CardNavigation.ToActivateCard), effects.awaitCount(1))
        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.shouldShowLockUnlockCardBottomSheet)
        assertFalse(state.showServiceErrorMessage)
        // The server record with id 7101, which these tests pair with the card ending 4417, must
        // now carry a MemberLockedDate.
        assertNotNull(app.server.card("7101").str("MemberLockedDate"))
        // The repository keeps the locked-card banner data, with the flag set and the card's last
        // four digits.
        assertEquals(CardLockStatus(isShowLockedCardStatus = true, last4OfLockedCard = "4417"), cards.getCardsData().lockedUnLockedCardData)
    }

    @Test
    fun aLockTheServerRefusesShowsTheErrorUntilItIsDismissed() {
        val vm = app.cardDetails("4417")
        val effects = vm.recordEffects()
        // Marking the server's card as Closed makes it refuse the lock that follows.
        app.server.card("7101").addProperty("Closed", true)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        assertTrue(vm.awaitState { !it.isLoading }.showServiceErrorMessage)
        // A refused lock must emit no navigation effect at all.
        assertTrue(effects.isEmpty())

        vm.setEvent(CardBottomSheetState.ActivateCardSheet)
        // Sending ActivateCardSheet, a different sheet event, clears the error flag without any
        // await.
        assertFalse(vm.viewState.value.showServiceErrorMessage)
    }

    @Test
    fun replacingAndActivatingKeepWhatTheirScreensRead() {
        val vm = app.cardDetails("9052")
        val effects = vm.recordEffects()

        val card = vm.viewState.value.cardItemDetail
        // Every field is taken from the current card detail, so the replacement is checked against
        // data the screen already holds.
        vm.setEvent(CardBottomSheetState.LockCardInfo(card.cardId, card.dependentName, card.supportPhoneNumber, card.purseAccountName))
        // awaitCount(1).last() checks the newest effect once at least one has arrived.
        assertEquals(CardNavigation.ToCardDetails, effects.awaitCount(1).last())
        // The replacement stored in the repository has id 7102 and the dependent name Casey Lee,
        // which are the values the next screen reads.
        val replacement = cards.getReplacementCard()
        assertEquals("7102", replacement.cardId)
        assertEquals("Casey Lee", replacement.dependentName)

        vm.setEvent(CardBottomSheetState.LockConfirm)
        // ToUnlockCard must be the second effect, and the activation data keeps the last four
        // digits, 9052.
        assertEquals(CardNavigation.ToUnlockCard, effects.awaitCount(2).last())
        assertEquals("9052", cards.getCardsData().activateCard.lastFourDigits)
    }

    /** The lock sheet of an activated, unlocked card says what locking does: the lock texts, not the not-activated card's. */
    @Test
    fun theLockSheetOfAnActivatedCardShowsTheLockText() {
        val vm = app.cardDetails("4417")
        vm.setEvent(CardBottomSheetState.ConfirmOptions(isLock = false, isCardNotActivated = false))
        compose.setContent { CardDetailScreen(vm.viewState) {} }
        compose.onNodeWithText("Lock card ending in 4417").assertExists()
        // The two info lines are expected joined into one text node, with no separator between
        // them.
        compose.onNodeWithText("Manage card details lock card info text 1Manage card details lock card info text 2").assertExists()
    }
}
