package ixvora.n739h8.nZDmA2.ui.fees

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.finance.data.network.api.model.InvestmentSettings
import app.support.InvestGraph
import app.support.awaitCount
import app.support.awaitState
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

/** Investment fees (job 63): the member's investment sources load and the advisor level picks the fee sections. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class InvestmentsViewModelTest {
    private val app = InvestGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun loadsTheFeesOfAnAdvisorMemberAndClosesBack() {
        app.investments.setSelectedAccount(
            InvestmentSettings(investmentAccountId = "INV-6601", advisorServiceLevel = "GPS", advisorFeeEmployerPaid = true)
        )
        val vm = InvestmentsViewModel(app.investments, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        val state = vm.awaitState { !it.isLoading && it.isAdvisorGPS }
        assertFalse(state.isError)
        assertFalse(state.isSelfDriven || state.isAdvisorAutoPilot)
        assertTrue(state.isAdvisorFeePaidByEmployer)

        vm.setEvent(FeeSettingsState.FeeEvent.Close)
        assertEquals(listOf(FeeSettingsState.FeeEffect.Navigation.Back), effects.awaitCount(1))
    }
}
