/*
 * Tests the pay-me-back claims summary. The transit plan is chosen in ClaimsRepository, the view
 * model loads months from the server, and their totals are checked. Opening the first month emits
 * a dialog effect and stores that month in the same repository. The repository is the state shared
 * between the view model and the screen opened next.
 */
package app.ui.preview

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.claims.ClaimsRepository
import app.core.MainApplication
import app.main.AccountTypes.ExpenseType
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The pay-me-back claims summary, month by month, and opening a month. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PmbClaimsSummaryViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each read goes to the app's current repository.
     */
    private val commuter get() = app.get<ClaimsRepository>()

    @Test
    fun electionMonthsAreSummedUpAndAnOpenedMonthIsKeptForItsClaims() {
        // The default plan type is a hidden string (the stand-in decoder hands back its key), so
        // the transit plan is the one kept from an earlier visit.
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val vm = app.viewModel<PmbClaimsSummaryViewModel>()
        // Waits until loading ends and months are present, because an empty list can appear while
        // the data is still on its way.
        val months = vm.awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }.claimSummaryMonths
        // Months come in ascending order, oldest first.
        assertEquals(listOf("2026-11", "2026-12"), months.map { it.fullBenefitMonth })
        // November's one claim of 98.00 is paid: 52.00 of its 150.00 election is left.
        assertEquals(1, months[0].numberOfClaims)
        assertEquals(52.0, months[0].balanceAmount, 0.0)
        assertEquals(98.0, months[0].paidAmount, 0.0)

        val effects = vm.recordEffects()
        // Effects are recorded before the event, so the single dialog effect is captured.
        vm.setEvent(CommuteClaimScreen.MonthAction.ShowMonthDetails(months[0]))
        assertEquals(CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectThird, effects.awaitCount(1).single())
        // The repository keeps the opened month, so the month-details screen can read it.
        assertEquals(months[0], commuter.selectedMonthForMonthlyDetails)
        // Opening a month leaves the chosen plan type unchanged.
        assertEquals(ExpenseType.TRANSIT.pmbName, commuter.selectedPlanTypeForPmb)
    }
}
