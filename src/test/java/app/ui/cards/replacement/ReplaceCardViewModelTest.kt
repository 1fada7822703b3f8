package app.ui.cards.replacement

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes.CardStatus
import app.support.MemberGraph
import app.support.awaitCount
import app.support.recordEffects
import app.ui.cards.replacement.CardReplacementContract.ReplaceCardEffect.NavEffectKind
import app.ui.cards.replacement.CardReplacementContract.ReplacementAction
import app.ui.cards.replacement.CardReplacementContract.ReplacementReason
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Choosing why a card is replaced (job 70, first step), kept in the cards repository. */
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

    @Test
    fun aLostCardIsRecordedAndClosesTheFlowWhileAReplacementGoesHome() {
        val vm = ReplaceCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()

        vm.setEvent(ReplacementAction.NextAction)
        assertTrue(vm.viewState.value.isNoReasonSelected())
        assertTrue(effects.isEmpty())

        vm.setEvent(ReplacementAction.LostOrStolenAction)
        assertEquals(ReplacementReason.LOST_OR_STOLEN, vm.viewState.value.reason)
        assertFalse(vm.viewState.value.isNoReasonSelected())
        vm.setEvent(ReplacementAction.NextAction)
        assertEquals(NavEffectKind.CloseEffect, effects.awaitCount(1).last())
        assertEquals(CardStatus.LOST, app.cards.getReplacementCard().cardStatus)

        vm.setEvent(ReplacementAction.CardNotReceivedAction)
        vm.setEvent(ReplacementAction.NextAction)
        assertEquals(NavEffectKind.NavigateHomeEffect, effects.awaitCount(2).last())
        assertEquals(CardStatus.REPLACEMENT, app.cards.getReplacementCard().cardStatus)
    }

    @Test
    fun goingOnWithoutAReasonClearsTheStatusAChoiceHadSet() {
        val vm = ReplaceCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
        vm.setEvent(ReplacementAction.ReplacementCardAction)
        vm.setEvent(ReplacementAction.NextAction)
        assertEquals(CardStatus.REPLACEMENT, app.cards.getReplacementCard().cardStatus)

        val next = ReplaceCardViewModel(app.cards, RecordingAnalytics(), SavedStateHandle())
        next.setEvent(ReplacementAction.NextAction)
        assertNull(app.cards.getReplacementCard().cardStatus)
    }
}
