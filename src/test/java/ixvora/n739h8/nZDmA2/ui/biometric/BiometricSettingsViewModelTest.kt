package ixvora.n739h8.nZDmA2.ui.biometric

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometrics.BiometricsSettingsRepository
import app.core.feature.auth.result.model.EncryptedPayload
import app.settings.SessionStoreImpl
import backend.BackendServer
import com.app.mobile.shared.result.providers.BiometricCrypto
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import app.support.eventually
import com.sample.app.data.remote.network.memberProfile
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricAuthState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.Effect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**
 * Job 23, as far as Robolectric allows: it has no Android keystore and no biometric prompt, so the
 * device's cipher provider is a plain AES/GCM cipher here and the stored login settings are kept
 * in memory; the settings repository, the session and the member's id from the server are the
 * app's own.
 */
@RunWith(AndroidJUnit4::class)
class BiometricSettingsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private var stored: EncryptedPayload? = null
    private var memberWithBiometrics: String? = null
    private var keyAvailable = true

    private val crypto = collaborator<BiometricCrypto>(
        "getInitializedCipherForEncryption" to {
            if (!keyAvailable) null
            else Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey()) }
        }
    )
    private val login = collaborator<LoginRepository>(
        "setBiometricsCiphertextWrapper" to { args -> stored = args[0] as EncryptedPayload; Unit },
        "resetBiometricsCiphertextWrapper" to { stored = null; Unit },
        "isBiometricSettingsSetUp" to { stored != null },
        "setMemberIdSetupWithBiometrics" to { args -> memberWithBiometrics = args[0] as String; Unit },
    )

    private val effects = mutableListOf<Effect>()

    private fun viewModel() = BiometricSettingsViewModel(
        BiometricsSettingsRepository(crypto, login, SessionStoreImpl(ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionStoreImpl()), collaborator(), server.appRetrofit().memberProfile(context)),
        DynatraceTracker(),
        SavedStateHandle()
    ).also { vm -> CoroutineScope(Dispatchers.Main.immediate).launch { vm.effect.collect { effects += it } } }

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    @Test
    fun switchingOnPromptsWithACipherAndStoresTheEncryptedLoginForThisMember() {
        val vm = viewModel()
        vm.setEvent(BiometricAuthState.Enabled(true))
        eventually("the prompt") { vm.viewState.value.startListeningForBiometrics }
        val cipher = vm.viewState.value.biometricCipher
        assertNotNull(cipher)
        assertFalse(vm.viewState.value.isBiometricsEnabled)

        // The prompt succeeded: the cipher it hands back encrypts the session's login.
        vm.setEvent(BiometricAuthState.CipherReady(cipher!!))
        eventually("the stored settings") { vm.viewState.value.isBiometricsEnabled && memberWithBiometrics != null }
        assertFalse(vm.viewState.value.startListeningForBiometrics)
        assertEquals(cipher.iv.toList(), stored!!.initializationVector.toList())
        assertEquals("100245", memberWithBiometrics)

        vm.setEvent(BiometricAuthState.Enabled(false))
        eventually("the switch off") { !vm.viewState.value.isBiometricsEnabled }
        assertNull(stored)
    }

    @Test
    fun withoutAKeyTheSettingStaysOffWithAnErrorAndNotNowLeavesIt() {
        keyAvailable = false
        val vm = viewModel()
        vm.setEvent(BiometricAuthState.Enabled(true))
        eventually("the error") { vm.viewState.value.showBiometricsSetupError }
        assertFalse(vm.viewState.value.startListeningForBiometrics)
        assertFalse(vm.viewState.value.isBiometricsEnabled)

        vm.setEvent(BiometricAuthState.Idle)
        eventually("the confirmation") { effects.isNotEmpty() }
        assertEquals(listOf<Effect>(Effect.NavigationEvent.Confirm), effects)
    }
}
