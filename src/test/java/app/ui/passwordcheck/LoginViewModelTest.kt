/*
 * Tests the compromised-password screen's view model. Biometric sign-in is enabled in the
 * repository first, and the test then waits for the view model to switch it off. BackClick and
 * ForgotPasswordClick are sent in that order. The two recorded effects are checked in the same
 * order: Back first, then an OpenUrl built on the server's base URL.
 */
package app.ui.passwordcheck

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometrics.BiometricsRepository
import app.core.MainApplication
import app.core.feature.auth.result.model.EncryptedPayload
import app.support.RunningApp
import app.support.awaitCount
import app.support.eventually
import app.support.recordEffects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The compromised-password screen: biometric sign-in is switched off, back and the reset page are offered. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LoginViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun backAndForgotPasswordLeadOutOfTheScreen() {
        val biometrics = app.get<BiometricsRepository>()
        // Enabling biometrics first with a minimal two-byte payload makes the screen's switch-off
        // observable.
        runBlocking { biometrics.enableBiometrics(EncryptedPayload(byteArrayOf(1), byteArrayOf(2))) }
        val vm = app.viewModel<LoginViewModel>()
        val effects = vm.recordEffects()
        // eventually polls, because the view model switches biometrics off asynchronously after it
        // is created.
        eventually("biometric sign-in switched off") { !runBlocking { biometrics.isBiometricsEnabled() } }

        vm.setEvent(LoginContract.LoginEvent.BackClick)
        vm.setEvent(LoginContract.LoginEvent.ForgotPasswordClick)
        // Waits until both effects are recorded, so the indexed reads below cannot run short.
        effects.awaitCount(2)
        assertEquals(LoginContract.LoginEffect.Navigation.Back, effects[0])
        // The link must start with the test server's base URL, so it follows the environment the
        // app points at.
        assertEquals(app.server.baseUrl + "0gg", (effects[1] as LoginContract.LoginEffect.Navigation.OpenUrl).url)
    }
}
