/*
 * Opens the detail view model for a card given by its last four digits and sends it bottom-sheet
 * events. It checks the sheet and error flags, the navigation effects, the server's card record
 * and the cards data shared through the repository. Lock calls go to the server, so the state is
 * awaited until loading ends before it is read.
 */
package app.ui.cards.actions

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
    @get:Rule
    val app = RunningApp()
    private val cards get() = app.get<CardsRepository>()

    @Test
    fun lockingACardAfterConfirmingLocksItOnTheServerAndLeavesTheLockedBanner() {
        val vm = app.cardDetails("4417")
        val effects = vm.recordEffects()

        // ConfirmOptions opens the lock/unlock sheet.
        vm.setEvent(CardBottomSheetState.ConfirmOptions(isLock = false, isCardNotActivated = false))
        assertTrue(vm.viewState.value.shouldShowLockUnlockCardBottomSheet)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        // A successful lock emits ToActivateCard as its only navigation effect.
        assertEquals(listOf(CardNavigation.ToActivateCard), effects.awaitCount(1))
        // The lock is a server call, so the flags are read only once loading has ended.
        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.shouldShowLockUnlockCardBottomSheet)
        assertFalse(state.showServiceErrorMessage)
        // Locking writes a MemberLockedDate onto the server's card record.
        assertNotNull(app.server.card("7101").str("MemberLockedDate"))
        // The locked banner's data stays in the repository: shown, with the locked card's last
        // four.
        assertEquals(CardLockStatus(isShowLockedCardStatus = true, last4OfLockedCard = "4417"), cards.getCardsData().lockedUnLockedCardData)
    }

    @Test
    fun aLockTheServerRefusesShowsTheErrorUntilItIsDismissed() {
        val vm = app.cardDetails("4417")
        val effects = vm.recordEffects()
        // Marking the card closed on the server makes it refuse the lock.
        app.server.card("7101").addProperty("Closed", true)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        assertTrue(vm.awaitState { !it.isLoading }.showServiceErrorMessage)
        // A refused lock shows the error and emits no navigation.
        assertTrue(effects.isEmpty())

        // The next sheet event, here ActivateCardSheet, clears the error flag.
        vm.setEvent(CardBottomSheetState.ActivateCardSheet)
        assertFalse(vm.viewState.value.showServiceErrorMessage)
    }

    @Test
    fun replacingAndActivatingKeepWhatTheirScreensRead() {
        val vm = app.cardDetails("9052")
        val effects = vm.recordEffects()

        val card = vm.viewState.value.cardItemDetail
        // LockCardInfo carries the card's id, holder, support phone and purse account, and the
        // view model keeps them as the replacement card.
        vm.setEvent(CardBottomSheetState.LockCardInfo(card.cardId, card.dependentName, card.supportPhoneNumber, card.purseAccountName))
        assertEquals(CardNavigation.ToCardDetails, effects.awaitCount(1).last())
        val replacement = cards.getReplacementCard()
        // "7102" is the server id of the card ending 9052.
        assertEquals("7102", replacement.cardId)
        assertEquals("Casey Lee", replacement.dependentName)

        vm.setEvent(CardBottomSheetState.LockConfirm)
        assertEquals(CardNavigation.ToUnlockCard, effects.awaitCount(2).last())
        // LockConfirm stores the card as the one to activate, read here by its last four digits.
        assertEquals("9052", cards.getCardsData().activateCard.lastFourDigits)
    }
}
