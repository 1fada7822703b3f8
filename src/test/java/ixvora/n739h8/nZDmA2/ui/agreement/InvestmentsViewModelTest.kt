/*
 * Selects the investment account, builds this package's InvestmentsViewModel and waits until it
 * has loaded a selected account. It then checks the account's type and id and the agreement text.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The investment account agreement of the selected account, from the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theSelectedAccountsAgreementIsShown() {
        // The account is selected first, so the view model loads this account.
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        val state = vm.awaitState { !it.isLoading && it.selectedAccount != null }
        assertEquals(AccountAgreementState.SelectedAccount("HSA", "INV-6601"), state.selectedAccount)
        assertEquals("By accepting you move to the new line-up.", state.agreementText)
    }
}
