/*
 * Tests the one-time code step of multi-factor sign-in against the server's code check. Before
 * each test, biometrics are turned off, a known member is signed in and the masked phone is saved
 * as the chosen contact. The view model reads that contact when it is created. sentCode then waits
 * until a code has gone out. The tests cover a correct code, the six-digit limit of the code field
 * and the lock-out after three wrong codes.
 */
package app.login.ui.mfa.otp

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.core.domain.login.LoginFlow
import app.core.MainApplication
import app.core.feature.auth.result.model.OtpContactInfo
import app.login.ui.mfa.otp.OtpScreenStates.OtpAction
import app.login.ui.mfa.otp.OtpScreenStates.OtpEffect.NavigationEffect
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.annotation.Config

/** The MFA one-time code, sent to the contact the member chose and checked by the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MfaOtpViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Before
    fun signInAndChooseThePhone() {
        val biometrics = ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java)
        // Reporting that biometrics cannot authenticate means no biometrics offer follows the
        // code, which the first test's navigation depends on.
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false)
        // runBlocking waits for the login to finish before the contact is saved and before any
        // view model is built.
        runBlocking { app.get<LoginFlow>().login("jordan.lee", "Maple#Harbor2024") }
        // The masked phone as the contact step leaves it. The view model shows it as the selected
        // contact.
        app.get<ContactInfoDataSource>().saveContactInfo(OtpContactInfo("***-***-0142", false, 1))
    }

    private fun sentCode(): MfaOtpViewModel {
        val vm = app.viewModel<MfaOtpViewModel>()
        assertEquals("***-***-0142", vm.viewState.value.selectedContactInfo?.contactInfo)
        // After DismissError the test waits for isNewCodeSent with loading finished, so a code has
        // gone out before one is entered.
        vm.setEvent(OtpAction.DismissError)
        vm.awaitState { it.isNewCodeSent && !it.isLoading }
        return vm
    }

    @Test
    fun theRightCodeCompletesTheSignIn() {
        val vm = sentCode()
        val effects = vm.recordEffects()
        // Six digits enable the confirm button, and 482913 is the code the server accepts.
        vm.setEvent(OtpAction.OtpChanged("482913"))
        assertTrue(vm.viewState.value.isConfirmButtonEnabled)
        // In this screen ResendCode submits the entered code. A match navigates on and records one
        // passed MFA in the server store.
        vm.setEvent(OtpAction.ResendCode)
        // A device without biometrics gets no biometrics offer after signing in.
        assertEquals(listOf(NavigationEffect.NavigateToSupport), effects.awaitCount(1))
        assertEquals(1, app.server.store.mfaPassed.size)
    }

    @Test
    fun theCodeFieldTakesSixDigitsAtMost() {
        val vm = app.viewModel<MfaOtpViewModel>()
        // Five digits are too short to confirm.
        vm.setEvent(OtpAction.OtpChanged("48291"))
        assertFalse(vm.viewState.value.isConfirmButtonEnabled)
        // The seven-digit input is refused whole. The earlier 48291 stays, not the first six
        // digits of 4829133.
        vm.setEvent(OtpAction.OtpChanged("4829133"))
        assertEquals("48291", vm.viewState.value.otpCode)
    }

    @Test
    fun aWrongCodeIsClearedAndThirdOneLocksTheMemberOut() {
        val vm = sentCode()
        val effects = vm.recordEffects()
        // The first two wrong tries each show the invalid-code message, clear the field and
        // disable confirm.
        repeat(2) {
            vm.setEvent(OtpAction.OtpChanged("111111"))
            vm.setEvent(OtpAction.ResendCode)
            val state = vm.awaitState { it.showInvalidCodeMessage && !it.isLoading }
            assertNotEquals("111111", state.otpCode)
            assertFalse(state.isConfirmButtonEnabled)
        }
        // The third wrong code sends the member back to login instead.
        vm.setEvent(OtpAction.OtpChanged("111111"))
        vm.setEvent(OtpAction.ResendCode)
        assertEquals(listOf(NavigationEffect.NavigateToLogin), effects.awaitCount(1))
    }
}
