package app.ui.passwordcheck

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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The compromised-password screen (job 8): biometric sign-in is switched off, back and the reset page are offered. */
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
    fun backAndForgotPasswordLeadOutOfTheScreen() {
        val vm = LoginViewModel(graph.controller, graph.biometrics, graph.analytics, SavedStateHandle())
        val effects = vm.recordEffects()
        assertEquals(listOf("disableBiometrics"), graph.biometricsCalls)

        vm.setEvent(LoginContract.LoginEvent.BackClick)
        vm.setEvent(LoginContract.LoginEvent.ForgotPasswordClick)
        effects.awaitCount(2)
        assertEquals(LoginContract.LoginEffect.Navigation.Back, effects[0])
        assertEquals(graph.app.server.baseUrl + "0gg", (effects[1] as LoginContract.LoginEffect.Navigation.OpenUrl).url)
    }
}
