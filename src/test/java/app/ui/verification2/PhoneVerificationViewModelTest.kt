package app.ui.verification2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.verification2.PhoneVerificationStates.PhoneInputEvent
import app.ui.verification2.PhoneVerificationStates.VerificationAction.VerificationOutcome
import com.app.mobile.hsa.result.model.OtpRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The phone update's phone list step (`PhoneVerificationViewModel` of app/ui/verification2, host
 * navigation8/DetailNavigationScreen): the member's saved numbers fill the fields, a number sent for verification is
 * kept in the profile store for the verification step, and after three failed codes the list offers chat and support.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PhoneVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    private fun list(failedCodes: Int?): PhoneVerificationViewModel {
        val profile = app.get<MemberProfileRepository>()
        // Sets the failed-code count and clears any number pending verification, so each test
        // starts from a known profile.
        profile.save(profile.get().copy(otpCodeFailedAttempts = failedCodes, verificationPhoneNumber = null))
        // The server holds a saved second number, which fills the second field on load.
        app.server.store.obj("phones").addProperty("PhoneNumber2", "5550101234")
        return app.viewModel()
    }

    @Test
    fun aNewNumberIsKeptForItsVerificationStep() {
        val vm = list(null)
        vm.awaitState { !it.isLoading && it.phoneSettings.phoneNumber2 == "5550101234" }
        // Recording starts after loading, so only the effect of the verify press is captured.
        val effects = vm.recordEffects()
        vm.setEvent(PhoneInputEvent.SecondPhoneNumberInput("5550104477"))
        vm.setEvent(PhoneInputEvent.BackClick) // the second field's verify button
        assertEquals(listOf(VerificationOutcome.PendingOutcome), effects.awaitCount(1))
        // The pending number is stored for the verification step as OtpRequest("5550104477", 2,
        // 0).
        assertEquals(OtpRequest("5550104477", 2, 0), app.get<MemberProfileRepository>().get().verificationPhoneNumber)
    }

    @Test
    fun theThirdFailedCodeOffersChatAndSupport() {
        val vm = list(3)
        // Three failed codes stored before loading make the list show chat and support, and this
        // wait is the check.
        vm.awaitState { !it.isLoading && it.showChatAndSupportOption }
    }
}
