package app.ui.verification2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.verification2.VoiceCallContract.VoiceCallEffect
import app.ui.verification2.VoiceCallContract.VoiceCallEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The phone update's voice-call notice (host navigation8/AltNavScreen): going on and closing both leave it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VoiceCallViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun continuingAndClosingBothLeaveTheNotice() {
        val vm = app.viewModel<VoiceCallViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(VoiceCallEvent.ContinueClicked)
        vm.setEvent(VoiceCallEvent.CloseClicked)
        // Continue and Close each end in the same DismissEffect, so two identical effects are
        // expected.
        assertEquals(List(2) { VoiceCallEffect.NavigationEffect.DismissEffect }, effects.awaitCount(2))
    }
}
