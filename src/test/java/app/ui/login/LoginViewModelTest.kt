package app.ui.login

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.core.feature.auth.result.model.LoginErrorStatus
import app.login.intent.DefaultLoginIntentHandler
import app.support.RunningApp
import app.support.loginScreen
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Signing in on the login screen (jobs 1 and 2: password and SSO token) through LoginViewModel, LoginController and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LoginViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aWrongPasswordShowsTheFailedStatusAndCountsOnTheServer() {
        val vm = app.loginScreen()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        vm.setEvent(LoginContract.Event.PasswordChanged("wrong"))
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)

        val state = vm.awaitState { it.loginFailedStatus != null }
        assertEquals(LoginErrorStatus.FAILED, state.loginFailedStatus)
        assertFalse(state.isLoading)
        assertEquals(1, app.server.store.member.get("FailedLogins").asInt)
    }

    @Test
    fun anEmptyPasswordIsFlaggedAndNothingIsSent() {
        val vm = app.loginScreen()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)

        val state = vm.awaitState { it.isPasswordEmpty }
        assertFalse(state.isUsernameEmpty)
        assertFalse(state.loginButtonEnableState)
        assertEquals(0, app.server.store.member.get("FailedLogins").asInt)
    }

    @Test
    fun aSsoDeepLinkTokenSignsInOnceWithTheTokenTheWebHandedOut() {
        // The link's prefix and separators are hidden strings (the stand-in decoder hands back their
        // keys), so the link is written with '=' between its parts as the handler splits it.
        val token = DefaultLoginIntentHandler().getLoginTokenFromIntent("sso=sso-7d41c0b2e9=web")
        assertEquals("sso-7d41c0b2e9", token.token)

        val vm = app.loginScreen()
        val effects = vm.recordEffects()
        vm.setEvent(LoginContract.Event.LoginTokenReceived(token))
        assertEquals(LoginContract.LoginEffect.Command.Success, effects.awaitCount(1).last())
        assertTrue(app.server.store.obj("login").getAsJsonArray("loginTokens").isEmpty)
    }
}
