package app.ui.preview

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes.ExpenseType
import app.support.ClaimsGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 37: the pay-me-back claims summary, month by month, and opening a month. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class PmbClaimsSummaryViewModelTest {
    private lateinit var graph: ClaimsGraph

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = ClaimsGraph()
    }

    @After
    fun tearDown() {
        graph.stop()
        Dispatchers.resetMain()
    }

    @Test
    fun electionMonthsAreSummedUpAndAnOpenedMonthIsKeptForItsClaims() {
        // The default plan type is a hidden string (the stand-in decoder hands back its key), so
        // the transit plan is the one kept from an earlier visit.
        graph.commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        // The month and date patterns are hidden strings too: the server's own values pass through.
        val dates = object : DateHelper by graph.member.dates {
            override fun validateAndUpdateDateFormat(inputDate: String?, format: String) = inputDate
        }
        val vm = PmbClaimsSummaryViewModel(graph.commuter, dates, RecordingAnalytics(), SavedStateHandle())
        val months = vm.awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }.claimSummaryMonths
        assertEquals(listOf("2026-11", "2026-12"), months.map { it.fullBenefitMonth })
        // November's one claim of 98.00 is paid: 52.00 of its 150.00 election is left.
        assertEquals(1, months[0].numberOfClaims)
        assertEquals(52.0, months[0].balanceAmount, 0.0)
        assertEquals(98.0, months[0].paidAmount, 0.0)

        val effects = vm.recordEffects()
        vm.setEvent(CommuteClaimScreen.MonthAction.ShowMonthDetails(months[0]))
        assertEquals(CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectThird, effects.awaitCount(1).single())
        assertEquals(months[0], graph.commuter.selectedMonthForMonthlyDetails)
        assertEquals(ExpenseType.TRANSIT.pmbName, graph.commuter.selectedPlanTypeForPmb)
    }
}
