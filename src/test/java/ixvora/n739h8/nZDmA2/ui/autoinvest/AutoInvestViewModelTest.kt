/*
 * Checks the auto-invest screen from load to save. The test puts an investment account in the
 * repository before it asks for the view model, then waits for the loaded state. It then sends the
 * toggle, amount-choice and confirm events in order. Finally it reads the saved settings back from
 * the server's store.
 */
package ixvora.n739h8.nZDmA2.ui.autoinvest

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AmountOption
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The auto-invest settings of the selected investment account load from the server stand-in and the chosen amount is saved there. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AutoInvestViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theDeductibleAmountIsSavedAsTheThreshold() {
        app.get<InvestmentRepository>().setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601"))
        val vm = app.viewModel<AutoInvestViewModel>()
        val effects = vm.recordEffects()
        // The wait ends on a loaded minimum above zero or on a load error. A failed load therefore
        // also ends the wait, and the number asserts below then fail on it.
        val loaded = vm.awaitState { !it.isLoading && (it.minimumRequiredAmount > 0.0 || it.showLoadError) }
        assertEquals(1000.0, loaded.minimumRequiredAmount, 0.0)
        assertEquals(1500.0, loaded.annualDeductibleAmount, 0.0)
        assertTrue(loaded.showDeductibleWarning)

        // Auto-invest is switched on and the deductible option chosen before confirming. The
        // threshold saved below is therefore the 1500 deductible loaded above, not the 1000
        // minimum.
        vm.setEvent(AutoInvestEvent.AutoInvestToggled(true))
        vm.setEvent(AutoInvestEvent.AmountOptionSelected(AmountOption.ANNUAL_DEDUCTIBLE))
        vm.setEvent(AutoInvestEvent.ConfirmClicked)

        assertEquals(listOf(AutoInvestEffect.Actions.ShowAutoInvestSuccess), effects.awaitCount(1))
        // The saved settings sit under the AutoInvest object of the investments record in the
        // server's store.
        val stored = app.server.store.obj("investments").getAsJsonObject("AutoInvest")
        assertEquals(1500.0, stored.get("autoInvestThreshold").asDouble, 0.0)
        assertTrue(stored.get("autoInvestEnabled").asBoolean)
    }
}
