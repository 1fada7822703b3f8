package app.ui.passwordexpiry

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.LoginGraph
import app.support.awaitCount
import app.support.recordEffects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The expired-password screen (job 7): biometric sign-in is switched off and forgot-password opens the member site's reset page. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class LoginViewModelTest {
    private val graph = LoginGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        graph.stop()
    }

    @Test
    fun forgotPasswordOpensTheResetPageOfTheCurrentEnvironment() {
        val vm = LoginViewModel(graph.controller, graph.biometrics, graph.analytics, SavedStateHandle())
        val effects = vm.recordEffects()
        assertEquals(listOf("disableBiometrics"), graph.biometricsCalls)
        assertEquals("4.2.0", vm.viewState.value.versionName)

        vm.setEvent(LoginContract.LoginEvent.ForgotPasswordClicked)
        val url = (effects.awaitCount(1)[0] as LoginContract.LoginEffect.NavigationEffect.NavigateToUrl).url
        // The reset page's path is a hidden string, which the stand-in decoder hands back as its key.
        assertTrue(url, url.startsWith(graph.app.server.baseUrl) && url.endsWith("0gg"))
    }
}
