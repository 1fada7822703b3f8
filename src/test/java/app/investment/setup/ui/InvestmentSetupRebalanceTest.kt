/*
 * Tests the rebalance step of investment set-up, which reads the allocation saved in
 * InvestmentsDataSource and writes the rebalance interval back into it. allocateLineup plays the
 * allocation step. It loads that step's view model, sets each potential fund to 100% and saves the
 * mapped targets. The rebalance view model has to be created after that, because its fund
 * allocations are read straight away.
 */
package app.investment.setup.ui

import app.core.MainApplication
import app.investments.setup.InvestmentsDataSource
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceEffect
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.UiEvent.SetupEffects
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.components.TargetsItemMapper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.investments.RebalanceFrequency
import app.ui.advisor.preview.InvestmentSetupViewModel as AllocationViewModel

/**
 * The investment set-up's rebalance step: the funds chosen in the
 * allocation step show with their names, and Next saves the chosen interval, or none when
 * rebalancing is off.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentSetupRebalanceTest {
    @get:Rule val app = RunningApp()

    private val setup get() = app.get<InvestmentsDataSource>()

    /** Saves the server's potential line-up at 100% as the allocation step saves its targets. */
    private fun allocateLineup() {
        // Waits for the allocation view model's potential funds from the server. Setting each one
        // to 100.0 gives a valid total only when the line-up holds one fund, and the single()
        // below requires exactly that.
        val funds = app.viewModel<AllocationViewModel>().awaitState { it.potentialFundsList.isNotEmpty() }
            .potentialFundsList.map { it.copy(desiredHoldingPercent = 100.0) }
        setup.saveAllocateInvestmentsData(TargetsItemMapper.mapToPotentialFunds(funds))
    }

    @Test
    fun summaryShowsAllocatedFundsAndNextSavesTheInterval() {
        allocateLineup()
        val vm = app.viewModel<InvestmentSetupViewModel>()
        // Read with no wait, so the summary is already built from the saved allocation by the time
        // the view model is created.
        val fund = vm.viewState.value.fundAllocations.single()
        assertEquals("F-101" to "Example Total Market Index", fund.id to fund.name)
        // The saved 100.0 shows as the whole number 100.
        assertEquals(100, fund.allocationPercent)

        val effects = vm.recordEffects()
        // Rebalancing is switched on before the frequency is chosen. Without it nothing is saved,
        // as the second test shows.
        vm.setEvent(RebalanceEffect.ToggleEnabled(true))
        vm.setEvent(RebalanceEffect.SelectRebalanceType(RebalanceFrequency.SIX_MONTHS))
        // The selection is awaited so that Next saves the new option rather than the old one.
        vm.awaitState { it.rebalanceSelectedOption == RebalanceFrequency.SIX_MONTHS }
        // RefreshFunds acts as Next: it saves the step and raises ShowSavedEffect.
        vm.setEvent(RebalanceEffect.RefreshFunds)
        assertEquals(SetupEffects.ShowSavedEffect, effects.awaitCount(1).single())
        // SIX_MONTHS is stored as an interval of 6.
        assertEquals(6, setup.getInvestmentsSetupData().fundRebalanceInterval)
    }

    @Test
    fun rebalancingOffSavesNoInterval() {
        // A prior interval of 12 shows that Next clears the stored value, rather than merely
        // saving nothing.
        setup.saveFundRebalaceInterval(12)
        val vm = app.viewModel<InvestmentSetupViewModel>()
        val effects = vm.recordEffects()
        // YEARLY is picked while rebalancing stays off, so it must not reach the saved data.
        vm.setEvent(RebalanceEffect.SelectRebalanceType(RebalanceFrequency.YEARLY))
        vm.setEvent(RebalanceEffect.RefreshFunds)
        // Waiting for the effect ensures the save has finished before the data is read.
        effects.awaitCount(1)
        assertNull(setup.getInvestmentsSetupData().fundRebalanceInterval)
    }
}
