/*
 * Builds the custodial set-up view model and waits for the manager's name and agreement text to
 * load from the server. It then sends AgreeClicked and expects exactly one CloseScreen effect,
 * with the investment repository's success-banner flag set.
 */
package app.ui.custodialsetup

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The custodial set-up shows the manager's agreement and, once agreed, closes with the success banner set. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentSetupViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun agreeingClosesTheSetUpWithTheSuccessBannerSet() {
        val vm = app.viewModel<InvestmentSetupViewModel>()
        val effects = vm.recordEffects()
        // Waiting on the manager's name as well as on loading ensures the server's data, not just
        // a finished but empty state, has reached the view model.
        val loaded = vm.awaitState { !it.isLoading && it.managerName == "Example Advisors" }
        assertEquals("By accepting you move to the new line-up.", loaded.custodialAgreement)

        vm.setEvent(InvestmentSetupContract.Event.AgreeClicked)

        assertEquals(listOf(InvestmentSetupContract.Effect.NavigationEffect.CloseScreen), effects.awaitCount(1))
        // The banner flag is read from the repository, not from this view model's state.
        assertTrue(app.get<InvestmentRepository>().getShowInvestmentSuccessBanner())
    }
}
