/*
 * Tests the set-targets view model for a selected investment account. Targets load from the server
 * summing to 100, with an auto-rebalance interval of 3. Moving one point from the first fund to
 * the second and enabling auto-rebalance saves the new targets, while a total under 100 shows the
 * allocation message and saves nothing.
 */
package app.ui.targets

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitState
import app.ui.targets.RebalanceViewModel.RebalanceAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Set targets: the account's target allocations load from the server and are saved there only when they add up to 100. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SetTargetsViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Selects the account before creating the view model, so the load reads that account's
     * targets; both tests share these checks.
     */
    private fun loadedTargets(): SetTargetsViewModel {
        app.selectInvestmentAccount()
        val vm = app.viewModel<SetTargetsViewModel>()
        val loaded = vm.awaitState { !it.isLoading && it.targetedFundsList.isNotEmpty() }
        assertFalse(loaded.isServiceUnavailable)
        assertEquals(100, loaded.totalAllocation)
        assertEquals(3, loaded.autoRebalanceInterval)
        return vm
    }

    @Test
    fun movingOnePointBetweenFundsIsSaved() {
        val vm = loadedTargets()
        // The funds are captured before any edit, so their original percents are the base for the
        // one-point checks.
        val (first, second) = vm.viewState.value.targetedFundsList
        // These two events are expected to lower the first fund by one point and raise the second
        // by one, keeping the total at 100.
        vm.setEvent(RebalanceAction.RemoveTarget(first))
        vm.setEvent(RebalanceAction.SetTargetWeight(vm.viewState.value.targetedFundsList[1]))
        vm.setEvent(RebalanceAction.EnableAutoRebalance)

        val saved = vm.awaitState { it.isReallocationDone && !it.isLoading }
        assertFalse(saved.isReallocationFailed)
        val targets = app.server.store.obj("investments").getAsJsonObject("Targets")
        assertEquals(first.desiredHoldingPercent - 1, targets.get(first.id).asDouble, 0.0)
        assertEquals(second.desiredHoldingPercent + 1, targets.get(second.id).asDouble, 0.0)
    }

    @Test
    fun targetsThatDoNotAddUpTo100AreNotSaved() {
        val vm = loadedTargets()
        vm.setEvent(RebalanceAction.UpdateAllocation(vm.viewState.value.targetedFundsList[0], "50"))
        assertTrue(vm.viewState.value.totalAllocation < 100)
        vm.setEvent(RebalanceAction.DisableAutoRebalance)

        val state = vm.viewState.value
        assertTrue(state.showTotalAllocationMessage)
        assertFalse(state.isReallocationDone || state.showRebalanceConfirmation)
    }
}
