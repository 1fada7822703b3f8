/*
 * Checks the finish-set-up step of advisor enrollment. The state starts on that section, closing
 * opens an exit dialog that confirming hides, and continuing emits a single navigate-to-login
 * effect, recorded from before the first event.
 */
package app.ui.setup

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection

/** Managed-advisor enrollment, the finish-set-up step, from the app's graph. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AccountSetUpViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun closingAsksBeforeLeavingAndContinueMovesOn() {
        val vm = app.viewModel<AccountSetUpViewModel>()
        val effects = vm.recordEffects()
        assertEquals(AdvisorSection.FINISH_SET_UP_ACCOUNT, vm.viewState.value.advisorSectionDividerData)

        vm.setEvent(AdvisorEvent.Close)
        assertTrue(vm.viewState.value.isExitDialogShown)
        // Confirming the exit is expected to emit no effect of its own: the one effect awaited
        // below is the login navigation.
        vm.setEvent(AdvisorEvent.ExitConfirmed)
        assertFalse(vm.viewState.value.isExitDialogShown)

        vm.setEvent(AdvisorEvent.ContinueClicked)
        assertEquals(listOf(AdvisorContract.Effect.Navigation.NavigateToLogin), effects.awaitCount(1))
    }
}
