package app.ui.editor

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.editor.OtpContract.OtpUiEvent
import app.ui.editor.OtpContract.VerificationEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The sign-in journey's code step (`VerificationViewModel` of app/ui/editor): six characters complete the code, a
 * longer one is dropped; a code sent with no journey under way is refused, and the step ends the journey. No host
 * draws it (README, login row).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun sixDigitsCompleteTheCodeAndARefusedCodeEndsTheJourney() {
        val vm = app.viewModel<VerificationViewModel>()
        // Five characters leave the code incomplete.
        vm.setEvent(OtpUiEvent.OtpEntered("12345"))
        assertFalse(vm.viewState.value.isOtpComplete)
        vm.setEvent(OtpUiEvent.OtpEntered("123456"))
        assertTrue(vm.viewState.value.isOtpComplete)
        // A seventh character is dropped: the code stays at the first six.
        vm.setEvent(OtpUiEvent.OtpEntered("1234567"))
        assertEquals("123456", vm.viewState.value.otpCode)

        val effects = vm.recordEffects()
        // With a complete code entered, this event yields exactly one effect, the one ending the
        // journey.
        vm.setEvent(OtpUiEvent.ShowLoading)
        assertEquals(listOf(VerificationEffect.Navigation.EndJourney), effects.awaitCount(1))
    }
}
