package app.ui.verification2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.verification2.PhoneVerificationContract2.VerificationInputEvent.ConfirmationInputEvent
import app.ui.verification2.PhoneVerificationContract2.VerificationOutputEffect
import com.app.mobile.hsa.result.model.OtpRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The phone update's verification step: the new number (kept by the step before) gets its code by text message or
 * voice call, and the step goes on to the code; a number the server refuses shows the service error.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PhoneVerificationViewModel2Test {
    @get:Rule
    val app = RunningApp()

    private fun step(number: String): PhoneVerificationViewModel2 {
        val profile = app.get<MemberProfileRepository>()
        // The number is put in the profile as the step before would leave it.
        profile.save(profile.get().copy(verificationPhoneNumber = OtpRequest(number, 1, 0)))
        return app.viewModel()
    }

    @Test
    fun aTextMessageSendsTheCodeToTheNewNumber() {
        val vm = step("(555) 010-4477")
        val effects = vm.recordEffects()
        // The step answers this event with ConfirmCode, moving on to the code.
        vm.setEvent(VerificationOutputEffect.ShowKeyboard)
        assertEquals(listOf(ConfirmationInputEvent.ConfirmCode), effects.awaitCount(1))
        val sent = app.server.store.obj("phoneChange")
        // The server receives the number with mechanism "2", and the profile's otpMechanism is
        // updated to 2 to match.
        assertEquals("(555) 010-4477" to "2", sent.get("PhoneNumber").asString to sent.get("OtpMechanism").asString)
        assertEquals(2, app.get<MemberProfileRepository>().get().verificationPhoneNumber?.otpMechanism)
    }

    @Test
    fun aNumberTheServerRefusesShowsTheServiceError() {
        val vm = step("555")
        vm.setEvent(VerificationOutputEffect.ShowError)
        // The server refuses "555", and this wait is itself the check that the service error
        // shows.
        vm.awaitState { it.showServiceErrorMessage && !it.isLoading }
    }
}
