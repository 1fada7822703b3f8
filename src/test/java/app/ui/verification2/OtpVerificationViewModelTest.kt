package app.ui.verification2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.app.mobile.hsa.result.model.OtpRequest
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpEffectBase.OtpEffectResult
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUserAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The phone update's code step (`OtpVerificationViewModel` of app/ui/verification2, host navigation8/NavigationHost):
 * the code sent to the new number saves it in the member's phone field; the third wrong code in a row shows the
 * dialog and leaves the count of failed attempts in the profile store, where the phone list step reads it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OtpVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    private fun step(number: String): OtpVerificationViewModel {
        val profile = app.get<MemberProfileRepository>()
        // Stores the number to verify and clears any earlier failed-attempt count, so each test
        // starts from none.
        profile.save(profile.get().copy(verificationPhoneNumber = OtpRequest(number, 2, 2), otpCodeFailedAttempts = null))
        // The server is told which number is pending, so an accepted code has a number to save.
        app.server.store.obj("phoneChange").addProperty("PhoneNumber", number)
        return app.viewModel()
    }

    private fun OtpVerificationViewModel.submit(code: String) {
        setEvent(OtpUserAction.SubmitOtp(code))
        setEvent(OtpUserAction.RetryClicked)
    }

    @Test
    fun theSentCodeSavesTheNewNumber() {
        val vm = step("(555) 010-4477")
        val effects = vm.recordEffects()
        vm.submit("482913")
        assertEquals(listOf(OtpEffectResult.ShowToast), effects.awaitCount(1))
        // The accepted code saves the number into the second phone field on the server.
        assertEquals("(555) 010-4477", app.server.store.obj("phones").get("PhoneNumber2").asString)
    }

    @Test
    fun theThirdWrongCodeShowsTheDialogAndIsKeptForThePhoneList() {
        val vm = step("(555) 010-4477")
        val effects = vm.recordEffects()
        // Each attempt is awaited until the count reaches attempt + 1 with loading done, so the
        // next code goes out only after the last one is counted.
        repeat(3) { attempt ->
            vm.submit("000000")
            vm.awaitState { it.otpCodeFailedAttempts == attempt + 1 && !it.isLoading }
        }
        // Across the three wrong codes, the first effect recorded is the dialog.
        assertEquals(listOf(OtpEffectResult.ShowDialog), effects.awaitCount(1))
        // The count stays at 3 in the profile store, where the phone list step reads it.
        assertEquals(3, app.get<MemberProfileRepository>().get().otpCodeFailedAttempts)
    }
}
