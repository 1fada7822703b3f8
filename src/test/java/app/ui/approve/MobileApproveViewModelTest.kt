/*
 * Sends a refusal to the push-approval view model and checks its two results in order. The close
 * effect comes first. The service-error state comes later, once the sign-in journey answers.
 * Waiting on the state last keeps the test alive until that answer arrives.
 */
package app.ui.approve

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.approve.MobileApproveContract.ApproveEventBase.ApproveNavigation
import app.ui.approve.MobileApproveContract.MobileApproveEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The push-approval screen. Refusing a web sign-in closes the screen at once and sends the answer to the
 * sign-in journey; with no approval journey under way the journey refuses it, and the screen ends its loading with
 * the service error (the test waits for that answer, so no journey callback outlives it).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MobileApproveViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun refusingClosesTheScreenAndTheJourneyAnswers() {
        val vm = app.viewModel<MobileApproveViewModel>()
        val effects = vm.recordEffects()
        // The false argument marks the request as refused.
        vm.setEvent(MobileApproveEvent.ApproveApproved(false))
        assertEquals(listOf(ApproveNavigation.ApproveClose), effects.awaitCount(1))
        // awaitState blocks until the journey's refusal reaches the state; by then loading must be
        // off.
        assertFalse(vm.awaitState { it.isServiceUnavailable }.isLoading)
    }
}
