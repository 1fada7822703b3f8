/*
 * Checks the phone code step. A helper builds the view model, types a number and dismisses the
 * dialog, which asks for the code. One test expects a close effect and a code-sent flag in the
 * server's store. The other expects a failed state that shows an error for a number the server
 * does not hold.
 */
package ixvora.n739h8.nZDmA2.ui.phoneverification

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationContract.ViewEffect
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationContract.ViewEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The identity check by a code to the member's phone (ID-OTP): the member types one of their numbers and
 * asks for the code by text message; the server sends it and the step closes. A number the server doesn't know is
 * refused, and the step shows that it wasn't recognised.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PhoneVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Dismissing the dialog is the event that sends the request, so the number must be set first.
     */
    private fun requestCodeFor(number: String): PhoneVerificationViewModel =
        app.viewModel<PhoneVerificationViewModel>().apply {
            setEvent(ViewEvent.PhoneNumberChanged(number))
            setEvent(ViewEvent.DialogDismissed)
        }

    @Test
    fun aCodeGoesToTheMembersNumber() {
        val vm = requestCodeFor("5552014410")
        val effects = vm.recordEffects()
        assertEquals(listOf<ViewEffect>(ViewEffect.Navigation.Close), effects.awaitCount(1))
        // CodeSent on the onlineId record shows that the server got the request.
        assertTrue(app.server.store.obj("onlineId").get("CodeSent").asBoolean)
    }

    @Test
    fun anUnknownNumberIsRefused() {
        // 5550000000 is not among the member's numbers. The wait needs loading finished and the
        // failure flag set.
        val state = requestCodeFor("5550000000").awaitState { !it.isLoading && it.isVerificationFailed }
        assertTrue(state.showError)
    }
}
