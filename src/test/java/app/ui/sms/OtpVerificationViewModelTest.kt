package app.ui.sms

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import app.ui.sms.OtpScreenState.OtpResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sign-in journey's one-time-code step: the code field takes six characters at most, six make the code
 * complete, and a longer input leaves the field as it was. (Sending the code needs a journey under way, which
 * can't be set up whole under the stand-in decoder; see README, login row.)
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OtpVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theCodeTakesSixCharactersAtMost() {
        val vm = app.viewModel<OtpVerificationViewModel>()
        vm.setEvent(OtpResult.ServerCode("12345"))
        // Five characters leave the code incomplete.
        assertEquals(false, vm.awaitState { it.otpCode == "12345" }.isCodeComplete)
        vm.setEvent(OtpResult.ServerCode("123456"))
        assertEquals(true, vm.awaitState { it.otpCode == "123456" }.isCodeComplete)
        // A seven-character input changes no state, so there is nothing to await. Idling the main
        // looper lets the event run before the field is checked to still hold "123456".
        vm.setEvent(OtpResult.ServerCode("1234567"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("123456", vm.viewState.value.otpCode)
    }
}
