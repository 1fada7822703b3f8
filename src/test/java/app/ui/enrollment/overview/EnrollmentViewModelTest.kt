/*
 * Checks that EnrollmentViewModel loads the member's first name and that only Continue emits
 * navigation. The exit request and its dismissal just toggle the dialog flag. The effect recorder
 * starts before the load, so awaitCount(1) at the end shows that NavigateNext is the first and
 * only effect.
 */
package app.ui.enrollment.overview

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEffect
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Investment enrollment overview: greets the member by the profile's first name. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EnrollmentViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun loadsTheFirstNameAndLeavesOnlyThroughTheExitDialogOrContinue() {
        val vm = app.viewModel<EnrollmentViewModel>()
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.firstName == "Jordan" }

        // The exit dialog flag is asserted straight after each setEvent, so these events update
        // the state synchronously.
        vm.setEvent(EnrollmentEvent.ExitRequested)
        assertTrue(vm.viewState.value.isExitDialogShown)
        vm.setEvent(EnrollmentEvent.DismissExitDialog)
        assertFalse(vm.viewState.value.isExitDialogShown)

        vm.setEvent(EnrollmentEvent.ContinueClicked)
        assertEquals(listOf(EnrollmentEffect.NavigationEffect.NavigateNext), effects.awaitCount(1))
    }
}
