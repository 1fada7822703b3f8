/*
 * Checks that the invest screen's view model loads the selected investment account's figures, and
 * that it emits a back navigation on close. The account is chosen through selectInvestmentAccount
 * before the view model exists. The source balance returned by that same call is what the loaded
 * state is compared against.
 */
package app.invest.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The investments tab's invest screen: the selected account's balance, what is available to invest above the
 * cash replenish threshold and the investment threshold load from the server; closing goes back.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun showsWhatIsAvailableToInvestAndClosesWithBack() {
        val balance = app.selectInvestmentAccount().getSettingsInvestmentSourceBalance()
        val vm = app.viewModel<InvestmentsViewModel>()
        // Effects are recorded before loading, so the BackAction below has to be the only effect
        // raised in the whole run.
        val effects = vm.recordEffects()

        val loaded = vm.awaitState { !it.isLoading && it.selectedAccount != null }
        assertFalse(loaded.isServiceUnavailable)
        assertEquals(InvestingModels.AccountInfo(accountName = "HSA", subAccountId = "INV-6601"), loaded.selectedAccount)
        assertEquals(500.0, loaded.cashReplenishThreshold, 0.0)
        assertEquals(1000.0, loaded.hsaInvestmentThreshold, 0.0)
        assertEquals(balance, loaded.hsaBalance, 0.0)
        // Available to invest is the balance above the 500.0 replenish threshold, floored at zero.
        // A balance of 1200.0 gives 700.0, and one of 300.0 gives 0.0.
        assertEquals(maxOf(0.0, balance - 500.0), loaded.availableToInvest, 0.0)

        vm.setEvent(InvestingModels.ScreenEvent.CloseEvent)
        assertEquals(listOf(InvestingModels.ScreenAction.NavigateAction.BackAction), effects.awaitCount(1))
    }
}
