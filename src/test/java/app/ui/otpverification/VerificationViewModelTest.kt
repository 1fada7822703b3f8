/*
 * Tests the one-time code step through VerificationViewModel against the server store's onlineId
 * record. Before each test, the record is marked as having a code already sent. Events go in with
 * setEvent. Results are read from viewState, from recorded effects, and from flags the server
 * writes back. A correct code leads to RetryVerification and sets the Verified flag. Three wrong
 * codes lead to ExitFlow and set the Locked flag.
 */
package app.ui.otpverification

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.otpverification.VerificationContract.VerificationEffect.NavigationEffect
import app.ui.otpverification.VerificationContract.VerificationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** ID-OTP: the code the online-ID check sent to the member's phone, checked by the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VerificationViewModelTest {
    /**
     * The default RunningApp, unlike the UI tests' testMain = false.
     */
    @get:Rule
    val app = RunningApp()

    /**
     * A getter, so each use reads the live store object instead of one taken when the test
     * instance is built.
     */
    private val onlineId get() = app.server.store.obj("onlineId")

    /** The phone step before this one had the server send a code. */
    @Before
    fun codeSent() = onlineId.addProperty("CodeSent", true)

    /**
     * Dismiss after SubmitCode is what sends the typed code to the server. The first test shows
     * this sequence producing the server's verdict.
     */
    private fun enter(vm: VerificationViewModel, code: String) {
        vm.setEvent(VerificationEvent.SubmitCode(code))
        vm.setEvent(VerificationEvent.Dismiss)
    }

    @Test
    fun theRightCodeVerifiesTheMemberAndGoesOnToTheQuestions() {
        val vm = app.viewModel<VerificationViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(VerificationEvent.Start)
        // Start asks for a new code, and the state must settle with isNewCodeSent set and loading
        // finished.
        assertTrue(vm.awaitState { it.isNewCodeSent && !it.isLoading }.isNewCodeSent)

        vm.setEvent(VerificationEvent.SubmitCode("4829"))
        // Four characters enable Confirm at once, before anything is sent.
        assertTrue(vm.viewState.value.isConfirmButtonEnabled)
        vm.setEvent(VerificationEvent.Dismiss)
        // The view model navigates with RetryVerification after a correct code, and the server
        // records the member as verified.
        assertEquals(listOf(NavigationEffect.RetryVerification), effects.awaitCount(1))
        assertTrue(onlineId.get("Verified").asBoolean)
    }

    @Test
    fun theCodeTakesFourCharactersAtMost() {
        val vm = app.viewModel<VerificationViewModel>()
        // Three characters are too few, so Confirm stays disabled.
        vm.setEvent(VerificationEvent.SubmitCode("482"))
        assertFalse(vm.viewState.value.isConfirmButtonEnabled)
        vm.setEvent(VerificationEvent.SubmitCode("48291"))
        // Five characters are refused as a whole: the state keeps the earlier three-character code
        // instead of being cut to four.
        assertEquals("482", vm.viewState.value.otpCode)
    }

    @Test
    fun aWrongCodeIsFlaggedAndTheThirdLocksTheCheck() {
        val vm = app.viewModel<VerificationViewModel>()
        val effects = vm.recordEffects()
        enter(vm, "1111")
        // Each wrong code must be answered, with the message shown and loading done, before the
        // next one is entered.
        assertTrue(vm.awaitState { it.showInvalidCodeMessage && !it.isLoading }.showInvalidCodeMessage)
        enter(vm, "1111")
        vm.awaitState { it.showInvalidCodeMessage && !it.isLoading }
        enter(vm, "1111")
        // No invalid-code state is awaited after the third attempt. The view model leaves the
        // flow, and the server marks the ID locked.
        assertEquals(listOf(NavigationEffect.ExitFlow), effects.awaitCount(1))
        assertTrue(onlineId.get("Locked").asBoolean)
    }
}
