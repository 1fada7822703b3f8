package app.ui.claims.details

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.main.AccountTypes.ExpenseType
import app.support.ClaimsGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 38: a pay-me-back month's claims, and opening one of them. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class MonthlyDetailsViewModelTest {
    private lateinit var graph: ClaimsGraph

    /**
     * The month and claim-date patterns are hidden strings (the stand-in decoder hands back their
     * keys), so the calendar here hands the server's own month and dates through unchanged.
     */
    private val dates by lazy {
        object : DateHelper by graph.member.dates {
            override fun validateAndUpdateDateFormat(inputDate: String?, format: String) = inputDate
        }
    }

    private fun november() = DeductionClaimInfo(
        3101, "2026-11", "November 2026", 1, 150.0, 52.0, 98.0, 0.0, "2026-11-01", "2027-02-28",
        true, true, true, true, 0, "Receipt needed", false
    )

    private fun viewModel() = MonthlyDetailsViewModel(graph.commuter, dates, RecordingAnalytics(), SavedStateHandle())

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
    fun monthClaimsAreListedAndAnOpenedClaimIsKeptForItsDetails() {
        graph.commuter.selectedMonthForMonthlyDetails = november()
        graph.commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val vm = viewModel()
        val state = vm.awaitState { !it.isLoading && it.claims.isNotEmpty() }
        val claim = state.claims.single()
        assertEquals("Metro Transit", claim.provider)
        assertEquals(98.0, claim.amountRequested, 0.0)
        assertEquals(88001L, claim.claimInstructionId)
        assertEquals("2026-11", state.selectedMonth?.fullBenefitMonth)

        val effects = vm.recordEffects()
        vm.setEvent(ReimbursementModels.ClaimsEvent.ClaimOpened(claim.claimInstructionId, claim.transactionId))
        assertEquals(ReimbursementModels.ReceiptAction.ReceiptDialogAction.ReceiptDialogRetry, effects.awaitCount(1).single())
        assertEquals(TransactionQuery(88001L, claim.transactionId), graph.commuter.selectedClaim)
    }

    @Test
    fun aSubmittedClaimShowsItsDialogOnceAndReloadClosesIt() {
        graph.commuter.setClaimSuccessfullySubmitted(isReceiptAttached = false)
        val vm = viewModel()
        assertTrue(vm.viewState.value.showReceiptSuccessfullySubmittedDialog)
        assertTrue(!graph.commuter.claimSuccessfullySubmitted)
        vm.setEvent(ReimbursementModels.ClaimsEvent.ClaimsReload)
        vm.awaitState { !it.showReceiptSuccessfullySubmittedDialog }
    }
}
