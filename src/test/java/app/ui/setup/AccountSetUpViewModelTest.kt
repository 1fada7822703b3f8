package app.ui.setup

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.awaitCount
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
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
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection

/** Managed-advisor enrollment, the finish-set-up step (job 61). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AccountSetUpViewModelTest {
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun closingAsksBeforeLeavingAndContinueMovesOn() {
        val vm = AccountSetUpViewModel(RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        assertEquals(AdvisorSection.FINISH_SET_UP_ACCOUNT, vm.viewState.value.advisorSectionDividerData)

        vm.setEvent(AdvisorEvent.Close)
        assertTrue(vm.viewState.value.isExitDialogShown)
        vm.setEvent(AdvisorEvent.ExitConfirmed)
        assertFalse(vm.viewState.value.isExitDialogShown)

        vm.setEvent(AdvisorEvent.ContinueClicked)
        assertEquals(listOf(AdvisorContract.Effect.Navigation.NavigateToLogin), effects.awaitCount(1))
    }
}
