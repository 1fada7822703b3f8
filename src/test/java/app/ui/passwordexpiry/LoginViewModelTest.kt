/*
 * Tests the expired-password screen's view model. Biometric sign-in, enabled beforehand, must be
 * switched off once the view model exists. ForgotPasswordClicked must then emit a NavigateToUrl
 * pointing into the current server environment. Effects are recorded before any event, so none can
 * be missed.
 */
package app.ui.passwordexpiry

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometrics.BiometricsRepository
import app.core.MainApplication
import app.core.feature.auth.result.model.EncryptedPayload
import app.support.RunningApp
import app.support.awaitCount
import app.support.eventually
import app.support.recordEffects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The expired-password screen: biometric sign-in is switched off and forgot-password opens the member site's reset page. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LoginViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun forgotPasswordOpensTheResetPageOfTheCurrentEnvironment() {
        val biometrics = app.get<BiometricsRepository>()
        // Biometrics are turned on first, so that switching them off is a visible change.
        runBlocking { biometrics.enableBiometrics(EncryptedPayload(byteArrayOf(1), byteArrayOf(2))) }
        val vm = app.viewModel<LoginViewModel>()
        val effects = vm.recordEffects()
        // Polled, because the switch-off happens asynchronously after the view model starts.
        eventually("biometric sign-in switched off") { !runBlocking { biometrics.isBiometricsEnabled() } }

        vm.setEvent(LoginContract.LoginEvent.ForgotPasswordClicked)
        // awaitCount(1) waits for one recorded effect. The cast fails the test if that effect is
        // another navigation type.
        val url = (effects.awaitCount(1)[0] as LoginContract.LoginEffect.NavigationEffect.NavigateToUrl).url
        // The reset page's path is a hidden string, which the stand-in decoder hands back as its key.
        assertTrue(url, url.startsWith(app.server.baseUrl) && url.endsWith("0gg"))
    }
}
