/*
 * Drives the change-log screen's view model inside a running app: it records the view model's
 * effects, sends one click event and waits for the single effect, which is expected to be the
 * no-effect action.
 */
package app.ui.screen

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** What's new: the change log closes through its view model. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ScreenViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun closingTheChangeLogLeavesIt() {
        val vm = app.viewModel<ScreenViewModel>()
        // Recording starts before the click is sent, so the effect the click emits is among those
        // collected.
        val effects = vm.recordEffects()
        vm.setEvent(Contract.Event.Clicked)
        assertEquals(listOf(Contract.Effect.Action.NoEffect), effects.awaitCount(1))
    }
}
