package ixvora.n739h8.nZDmA2.ui.autoinvest

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.InvestGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AmountOption
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEvent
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

/** Job 59: the auto-invest settings load from the server stand-in and the chosen amount is saved there. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AutoInvestViewModelTest {
    private val graph = InvestGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun stop() {
        Dispatchers.resetMain()
        graph.stop()
    }

    @Test
    fun theDeductibleAmountIsSavedAsTheThreshold() {
        val vm = AutoInvestViewModel(graph.investments, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { !it.isLoading && it.minimumRequiredAmount > 0.0 }
        assertEquals(1000.0, loaded.minimumRequiredAmount, 0.0)
        assertEquals(1500.0, loaded.annualDeductibleAmount, 0.0)
        assertTrue(loaded.showDeductibleWarning)

        vm.setEvent(AutoInvestEvent.AutoInvestToggled(true))
        vm.setEvent(AutoInvestEvent.AmountOptionSelected(AmountOption.ANNUAL_DEDUCTIBLE))
        vm.setEvent(AutoInvestEvent.ConfirmClicked)

        assertEquals(listOf(AutoInvestEffect.Actions.ShowAutoInvestSuccess), effects.awaitCount(1))
        val stored = graph.store.obj("investments").getAsJsonObject("AutoInvest")
        assertEquals(1500.0, stored.get("autoInvestThreshold").asDouble, 0.0)
        assertTrue(stored.get("autoInvestEnabled").asBoolean)
    }
}
