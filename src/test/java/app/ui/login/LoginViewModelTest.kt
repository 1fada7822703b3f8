/*
 * Checks LoginViewModel's sign-in paths against the app's server: the right password, a wrong one,
 * an empty one, an SSO token from a deep link, the sign-in journey and biometrics. Most tests
 * start from loginScreen(), send field and click events, and read the Success effect, the state's
 * failure status, and the server member's FailedLogins counter. The journey test clears the
 * journey SDK's controller by reflection and gives the shadowed connection a validated Wi-Fi
 * network. The biometric test stores credentials encrypted with an AES/GCM cipher and passes the
 * matching decrypt cipher as the prompt's result.
 */
package app.ui.login

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow
import app.core.MainApplication
import app.core.feature.auth.result.model.LoginErrorStatus
import app.login.intent.DefaultLoginIntentHandler
import app.support.RunningApp
import app.support.loginScreen
import app.support.awaitCount
import app.support.awaitState
import app.support.eventually
import app.support.recordEffects
import com.obridex.idosdk.TSIdo
import com.obridex.idosdk.TSIdoInitOptions
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Signing in on the login screen (password, SSO token, sign-in journey, biometrics) through LoginViewModel, LoginController and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LoginViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theRightPasswordSignsInAndTheScreenGoesOn() {
        val vm = app.loginScreen()
        val effects = vm.recordEffects()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        vm.setEvent(LoginContract.Event.PasswordChanged("Maple#Harbor2024"))
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)

        // Success is taken as the last of the effects once at least one has arrived.
        assertEquals(LoginContract.LoginEffect.Command.Success, effects.awaitCount(1).last())
        assertFalse(vm.viewState.value.isLoading)
        // A correct password leaves the server's failed-login counter at 0.
        assertEquals(0, app.server.store.member.get("FailedLogins").asInt)
    }

    @Test
    fun aWrongPasswordShowsTheFailedStatusAndCountsOnTheServer() {
        val vm = app.loginScreen()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        vm.setEvent(LoginContract.Event.PasswordChanged("wrong"))
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)

        val state = vm.awaitState { it.loginFailedStatus != null }
        assertEquals(LoginErrorStatus.FAILED, state.loginFailedStatus)
        assertFalse(state.isLoading)
        // One wrong attempt raises the counter to 1, which shows the request reached the server.
        assertEquals(1, app.server.store.member.get("FailedLogins").asInt)
    }

    @Test
    fun anEmptyPasswordIsFlaggedAndNothingIsSent() {
        val vm = app.loginScreen()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        // No password event is sent, so the password field is still empty when the click arrives.
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)

        val state = vm.awaitState { it.isPasswordEmpty }
        assertFalse(state.isUsernameEmpty)
        assertFalse(state.loginButtonEnableState)
        // The counter is still 0, so no request went to the server.
        assertEquals(0, app.server.store.member.get("FailedLogins").asInt)
    }

    @Test
    fun aSsoDeepLinkTokenSignsInOnceWithTheTokenTheWebHandedOut() {
        // The link's prefix and separators are hidden strings (the stand-in decoder hands back their
        // keys), so the link is written with '=' between its parts as the handler splits it.
        val token = DefaultLoginIntentHandler().getLoginTokenFromIntent("sso=sso-7d41c0b2e9=web")
        // The handler returns the middle part between the separators as the token.
        assertEquals("sso-7d41c0b2e9", token.token)

        val vm = app.loginScreen()
        val effects = vm.recordEffects()
        vm.setEvent(LoginContract.Event.LoginTokenReceived(token))
        assertEquals(LoginContract.LoginEffect.Command.Success, effects.awaitCount(1).last())
        // The server's loginTokens array is empty after the sign-in, so the token was used up.
        assertTrue(app.server.store.obj("login").getAsJsonArray("loginTokens").isEmpty)
    }

    /**
     * A returning member whom the server marks for the sign-in journey goes from the remembered user name
     * straight into the journey that the app's PasskeyIdentityService starts through the journey SDK on the server
     * stand-in. The SDK is set up here as the app's journey set-up does it, but alone: the account-protection SDK
     * set up beside it asks for a system service by a hidden name, which the stand-in decoder can't answer. The
     * journey's step comes back without its id (the SDK reads it under a hidden field name), so the screen ends with
     * the journey's generic error.
     */
    @Test
    fun aRememberedJourneyMemberIsSentIntoTheSignInJourney() {
        // UsesOidc marks this member for the sign-in journey.
        app.server.store.member.addProperty("UsesOidc", true)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The journey SDK keeps the first set-up of the process (an earlier test's server), and asks whether the
        // device is online: it starts afresh, on a validated connection, as on a device.
        TSIdo::class.java.getDeclaredField("idoController").apply { isAccessible = true }.set(TSIdo, null)
        // The connectivity service's shadow receives a capability set with Wi-Fi transport and
        // both internet and validated capabilities, so the SDK sees the device as online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        TSIdo.initializeSDK(context, "client-1", TSIdoInitOptions(app.server.baseUrl + "#"))
        // With a remembered name, the model starts the journey on creation, with nothing typed.
        runBlocking { app.get<LoginFlow>().setRememberedUsername("jordan.lee") }

        val vm = app.viewModel<LoginViewModel>()

        // A non-empty journeys list on the server shows that the SDK actually called it.
        eventually("the journey's start") { app.server.store.journeys.isNotEmpty() }
        val state = vm.awaitState { it.loginFailedStatus != null }
        assertTrue(state.useOidc)
        assertEquals(LoginErrorStatus.OIDC_GENERIC_ERROR, state.loginFailedStatus)
        assertFalse(state.isLoading)
        // The controller is cleared again so that a later test in the same process does not reuse
        // this test's server set-up.
        TSIdo::class.java.getDeclaredField("idoController").apply { isAccessible = true }.set(TSIdo, null)
    }

    /**
     * The credentials that enabling biometrics stored sign the member in once the prompt hands back its
     * cipher. The device's key-store cipher is named by hidden strings, so a plain AES/GCM pair stands for the
     * prompt's unlocked one.
     */
    @Test
    fun theBiometricPromptsCipherSignsInWithTheStoredCredentials() {
        val biometrics = app.get<BiometricsRepository>()
        // One 128-bit AES key is used for both directions, so the decrypt cipher can open what was
        // stored.
        val key = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
        // Signs in, remembers the name, then encrypts the biometric settings and enables them, in
        // that order.
        val stored = runBlocking {
            app.get<LoginFlow>().login("jordan.lee", "Maple#Harbor2024")
            app.get<LoginFlow>().setRememberedUsername("jordan.lee")
            val encrypt = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
            biometrics.getEncryptedBiometricSettings(encrypt)!!.also { biometrics.enableBiometrics(it) }
        }
        // GCM decryption needs the same IV the encryption produced, read from the stored settings,
        // and the same 128-bit tag length.
        val decrypt = Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, stored.initializationVector)) }

        val vm = app.viewModel<LoginViewModel>()
        // The remembered name must be in the state before the biometric result arrives.
        vm.awaitState { it.username == "jordan.lee" }
        val effects = vm.recordEffects()
        vm.setEvent(LoginContract.Event.BiometricResult(decrypt))

        val state = vm.awaitState { it.successfulLoginInfo != null }
        assertEquals("jordan.lee", state.username)
        // isBiometricsLogin tells this sign-in apart from a password one with the same name.
        assertTrue(state.isBiometricsLogin)
        assertEquals(LoginContract.LoginEffect.Command.Success, effects.awaitCount(1).last())
    }
}
