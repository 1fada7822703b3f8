/*
 * Checks the investments tab view model for an enrolled member and for one whose profile lacks a
 * service level. selectInvestmentAccount prepares the account before the view model is created.
 * Each test waits for a settled state and reads the figures derived from the profile, then records
 * effects and checks the navigation that a click emits. Removing serviceLevel from the store's HSA
 * profile is what makes the member not enrolled here.
 */
package ui.investments

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.example.app.ui.screens.investments.ActivitySheetModel.AdvisorEvent
import com.example.app.ui.screens.investments.ActivitySheetModel.Event
import com.example.app.ui.screens.investments.ActivitySheetModel.SettingsAction.NavAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The investments tab reads the enrolled account's figures and its replenish card opens its route. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun tabReadsTheEnrolledAccountAndTheReplenishCardOpensItsRoute() {
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        // Waiting on both flags makes the reads below see the enrolled figures rather than an
        // early state.
        val state = vm.awaitState { it.isEnrolled && !it.isLoading }
        assertEquals("Jordan", state.memberFirstName)
        assertEquals(1000.0, state.minimumNeededToInvest, 0.0)
        assertEquals(500.0, state.replenishmentSettings?.amount)
        // The threshold flag must agree with the balance measured against the 1000.0 minimum: for
        // example, 1200.0 gives true and 800.0 gives false.
        assertEquals(state.hsaAmountBalance >= 1000.0, state.hasMetInvestmentThreshold)

        val effects = vm.recordEffects()
        vm.setEvent(AdvisorEvent.ReplenishClick)
        assertEquals(listOf(NavAction.NavigateToPlainAL), effects.awaitCount(1))
    }

    /** A member not investing yet gets the onboarding: no replenish card, and the unfinished set-up counts as missing information. */
    @Test
    fun memberNotInvestingYetGetsTheOnboardingWithItsSheet() {
        val hsa = app.server.store.obj("investments").getAsJsonObject("Profile")
            .getAsJsonObject("investmentAccounts").getAsJsonObject("hsa")
        // The change is made in the store before the account is selected and the view model
        // created, so the load sees the profile without a service level.
        hsa.getAsJsonObject("hsaInvestments").remove("serviceLevel")
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        // The wait uses the first name, because isEnrolled stays false in this case and cannot
        // mark the end of the load.
        val state = vm.awaitState { it.memberFirstName.isNotEmpty() && !it.isLoading }
        assertEquals(false, state.isEnrolled)
        assertNull(state.replenishmentSettings)
        assertTrue(state.isMissingInformation)

        vm.setEvent(Event.DismissAction)
        // Dismissing sets the bottom-sheet flag in the state and emits nothing, so effects are
        // recorded only afterwards.
        assertTrue(vm.viewState.value.shouldShowHqyInvestmentBottomSheet)
        val effects = vm.recordEffects()
        // With showJustHqyFlow true, self-direct leads to NavigateToPlainAS, a different route
        // from the replenish card's NavigateToPlainAL.
        vm.setEvent(Event.SelfDirectAction(showJustHqyFlow = true))
        assertEquals(listOf(NavAction.NavigateToPlainAS), effects.awaitCount(1))
    }
}
