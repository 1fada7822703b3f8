package app.ui.cards.actions

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mobile.feature.cards.result.model.CardLockStatus
import app.mobile.feature.cards.result.model.CardState
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.listedCard
import app.support.recordEffects
import app.support.serverCard
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import app.ui.cards.actions.CardDetailContract.CardNavigationEvent.CardNavigation
import backend.str
import com.client.app.ui.home.wallet.cardlist.item.CardMapper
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Card details with locking and unlocking (job 68), over the cards repositories and the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class CardDetailViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    /** Opens the details of a listed card, as choosing it on the cards screen does. */
    private fun details(last4: String): CardDetailViewModel {
        val card = runBlocking { app.listedCard(last4) }
        app.cards.saveCardDetailsInfo(CardState(cardDetailsInfo = with(CardMapper) { card.mapToCardDetailsInfo() }))
        return CardDetailViewModel(RecordingAnalytics(), SavedStateHandle(), app.cards).also { vm ->
            vm.awaitState { it.cardItemDetail.lastFourDigits == last4 }
        }
    }

    @Test
    fun lockingACardAfterConfirmingLocksItOnTheServerAndLeavesTheLockedBanner() {
        val vm = details("4417")
        val effects = vm.recordEffects()

        vm.setEvent(CardBottomSheetState.ConfirmOptions(isLock = false, isCardNotActivated = false))
        assertTrue(vm.viewState.value.shouldShowLockUnlockCardBottomSheet)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        assertEquals(listOf(CardNavigation.ToActivateCard), effects.awaitCount(1))
        val state = vm.awaitState { !it.isLoading }
        assertFalse(state.shouldShowLockUnlockCardBottomSheet)
        assertFalse(state.showServiceErrorMessage)
        assertNotNull(app.serverCard("7101").str("MemberLockedDate"))
        assertEquals(CardLockStatus(isShowLockedCardStatus = true, last4OfLockedCard = "4417"), app.cards.getCardsData().lockedUnLockedCardData)
    }

    @Test
    fun aLockTheServerRefusesShowsTheErrorUntilItIsDismissed() {
        val vm = details("4417")
        val effects = vm.recordEffects()
        app.serverCard("7101").addProperty("Closed", true)

        vm.setEvent(CardBottomSheetState.LockOptions(isLock = true, isCardNotActivated = false))
        assertTrue(vm.awaitState { !it.isLoading }.showServiceErrorMessage)
        assertTrue(effects.isEmpty())

        vm.setEvent(CardBottomSheetState.ActivateCardSheet)
        assertFalse(vm.viewState.value.showServiceErrorMessage)
    }

    @Test
    fun replacingAndActivatingKeepWhatTheirScreensRead() {
        val vm = details("9052")
        val effects = vm.recordEffects()

        val card = vm.viewState.value.cardItemDetail
        vm.setEvent(CardBottomSheetState.LockCardInfo(card.cardId, card.dependentName, card.supportPhoneNumber, card.purseAccountName))
        assertEquals(CardNavigation.ToCardDetails, effects.awaitCount(1).last())
        val replacement = app.cards.getReplacementCard()
        assertEquals("7102", replacement.cardId)
        assertEquals("Casey Lee", replacement.dependentName)
        // The card was mailed and never activated, so the replacement is for a card not yet activated.
        assertTrue(replacement.isCardNotActivated)

        vm.setEvent(CardBottomSheetState.LockConfirm)
        assertEquals(CardNavigation.ToUnlockCard, effects.awaitCount(2).last())
        assertEquals("9052", app.cards.getCardsData().activateCard.lastFourDigits)
    }
}
