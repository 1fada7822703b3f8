/*
 * Checks the fees screen for an account at the GPS advisor level. The account is put in the
 * investment repository before the view model is built. The loaded state's flags then show which
 * fee sections apply, and the close event emits a single back navigation.
 */
package ixvora.n739h8.nZDmA2.ui.fees

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Investment fees: the member's investment sources load and the advisor level picks the fee sections. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun loadsTheFeesOfAnAdvisorMemberAndClosesBack() {
        app.get<InvestmentRepository>().setSelectedAccount(
            InvestmentSettings(investmentAccountId = "INV-6601", advisorServiceLevel = "GPS", advisorFeeEmployerPaid = true)
        )
        val vm = app.viewModel<InvestmentsViewModel>()
        val effects = vm.recordEffects()
        // Waiting on the GPS flag as well as loading ensures that the state read has the advisor
        // level applied.
        val state = vm.awaitState { !it.isLoading && it.isAdvisorGPS }
        assertFalse(state.isError)
        // With GPS set, neither the self-driven flag nor the auto-pilot flag is on.
        assertFalse(state.isSelfDriven || state.isAdvisorAutoPilot)
        // Follows from advisorFeeEmployerPaid being set on the selected account.
        assertTrue(state.isAdvisorFeePaidByEmployer)

        vm.setEvent(FeeSettingsState.FeeEvent.Close)
        assertEquals(listOf(FeeSettingsState.FeeEffect.Navigation.Back), effects.awaitCount(1))
    }
}
