/*
 * Runs the set-up's cash replenish view model against the server store after marking the HSA as
 * the selected account. It then checks both the single effect the view model emits and the set-up
 * data that InvestmentsDataSource keeps.
 */
package ui.cashreplenish3

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investments.setup.InvestmentsDataSource
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.cashreplenish3.CashReplenishModels.CashReplenishAction
import ui.cashreplenish3.CashReplenishModels.CashReplenishResult.CashReplenishFailure

/**
 * The investment set-up's cash replenish step: the HSA's options load from the server, a picked amount is
 * kept as the set-up's replenish threshold (selling to replenish on), and the step ends. The set-up's earlier step
 * has chosen the HSA.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CashReplenishSetupViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aPickedAmountIsKeptForTheSetUp() {
        // The account is selected before the view model is created, so the view model's load asks
        // for this account's options.
        app.get<InvestmentsDataSource>().setSelectedAccountData("HSA-881201", "HSA")
        val vm = app.viewModel<CashReplenishSetupViewModel>()
        val effects = vm.recordEffects()
        // awaitState blocks until loading ends, so the options list is filled before one is
        // picked.
        val state = vm.awaitState { !it.isLoading }

        vm.setEvent(CashReplenishAction.OptionSelected(state.options.last()))
        vm.setEvent(CashReplenishAction.ContinueClicked)
        // The one expected effect is DeniedFailure; the set-up data is read afterwards and must
        // hold the last option's amount, 500.0, with sellToReplenish set to true.
        assertEquals(listOf(CashReplenishFailure.DeniedFailure), effects.awaitCount(1))
        val setUp = app.get<InvestmentsDataSource>().getInvestmentsSetupData()
        assertEquals(500.0, setUp.cashReplenishAmount, 0.0)
        assertEquals(true, setUp.sellToReplenish)
    }
}
