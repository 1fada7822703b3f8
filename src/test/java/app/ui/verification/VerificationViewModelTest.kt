package app.ui.verification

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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The identity-check screen (job 18): contact support remembers where it came from; cancelling asks first. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class VerificationViewModelTest {
    private val graph = LoginGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        graph.stop()
    }

    @Test
    fun contactSupportIsOpenedAsComingFromVerification() {
        val vm = VerificationViewModel(graph.loginRepository, graph.analytics, SavedStateHandle())
        val effects = vm.recordEffects()
        vm.setEvent(VerificationContract.VerificationEvent.CancelRequested)
        assertTrue(vm.viewState.value.showCancelVerificationDialog)

        vm.setEvent(VerificationContract.VerificationEvent.ContactSupportClicked)
        vm.setEvent(VerificationContract.VerificationEvent.BackPressed)
        assertEquals(
            listOf(
                VerificationContract.VerificationEffect.NavigationEffect.NavigateToContactScreen,
                VerificationContract.VerificationEffect.NavigationEffect.NavigateBack,
            ),
            effects.awaitCount(2),
        )
        assertTrue(graph.loginRepository.getIsContactScreenFromVerification())
        assertFalse(vm.viewState.value.showCancelVerificationDialog)
    }
}
