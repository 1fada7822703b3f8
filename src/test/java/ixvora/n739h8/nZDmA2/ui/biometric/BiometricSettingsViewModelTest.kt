/*
 * Checks that dismissing biometric setup clears the stored login. The test writes an encrypted
 * payload through the login repository and confirms that it counts as set up. It then sends the
 * idle state to a new view model and expects one confirm navigation and no stored setup
 * afterwards.
 */
package ixvora.n739h8.nZDmA2.ui.biometric

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.core.feature.auth.result.model.EncryptedPayload
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricAuthState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.Effect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Biometric sign-in settings from the app's graph. Switching on can't be followed under the stand-in decoder:
 * the device's cipher provider names its key store and cipher with hidden strings, which the decoder hands back as
 * their keys. Leaving the screen with "not now", which turns biometrics off, is followed.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class BiometricSettingsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun notNowForgetsTheStoredLoginAndLeaves() {
        val login = app.get<LoginRepository>()
        // The repository calls suspend, so runBlocking finishes them on the test thread before the
        // view model is created.
        runBlocking {
            // The byte values are arbitrary here; the test only asserts the set-up flag that
            // follows from storing them.
            login.setBiometricsCiphertextWrapper(EncryptedPayload(byteArrayOf(1, 2), byteArrayOf(3)))
            assertTrue(login.isBiometricSettingsSetUp())
        }
        val vm = app.viewModel<BiometricSettingsViewModel>()
        val effects = vm.recordEffects()

        vm.setEvent(BiometricAuthState.Idle)

        assertEquals(listOf<Effect>(Effect.NavigationEvent.Confirm), effects.awaitCount(1))
        // Checked after the effect has been awaited, so the clearing must be done by the time the
        // confirm navigation is seen.
        assertFalse(runBlocking { login.isBiometricSettingsSetUp() })
    }
}
