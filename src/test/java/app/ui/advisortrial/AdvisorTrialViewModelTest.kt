package app.ui.advisortrial

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.finance.data.network.api.model.InvestmentSettings
import app.support.InvestGraph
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

/**
 * Advisor trial screen (job 62) through the investments interactor. The trial end date is parsed with a hidden
 * date pattern, and a missing date falls back to a hidden default (the decoder stand-in hands back the keys), so
 * the accounts here carry an empty end date: none counts as in trial.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AdvisorTrialViewModelTest {
    private val app = InvestGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun trialScreen(serviceLevel: String): AdvisorTrialViewModel {
        app.investments.setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601", advisorServiceLevel = serviceLevel, freeTrialEndDate = ""))
        return AdvisorTrialViewModel(app.investments, RecordingAnalytics(), SavedStateHandle())
    }

    @Test
    fun gpsMemberSeesTheAdvisorLevelAndLeavesWithBack() {
        val vm = trialScreen("GPS")
        val effects = vm.recordEffects()
        val state = vm.viewState.value
        assertTrue(state.isAdvisorServiceLevel)
        assertFalse(state.isAdvisorAutoPilotTrial || state.isSelfDrivenFreeTrial || state.isSelfDrivenNoFreeTrial)
        assertEquals("GPS", state.serviceLevel)

        vm.setEvent(SubscriptionContract.SubscriptionEvent.Back)
        assertEquals(listOf(SubscriptionContract.SubscriptionEffect.Navigation.Dismiss), effects.awaitCount(1))
    }

    @Test
    fun accountWithoutServiceLevelIsSelfDrivenWithoutTrial() {
        val state = trialScreen("NoServiceLevel").viewState.value
        assertEquals("SelfDriven", state.serviceLevel)
        assertTrue(state.isSelfDrivenNoFreeTrial)
        assertFalse(state.isAdvisorServiceLevel)
    }
}
