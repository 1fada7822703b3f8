/*
 * Overrides the graph's DateHelper so that dates pass through unchanged, then sets the month and
 * plan type in the claims repository before the view model loads that month. The tests check the
 * listed claim, the effect and the stored query when a claim is opened, and the submitted dialog,
 * which shows once and closes on reload.
 */
package app.ui.claims.details

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.claims.ClaimsRepository
import app.core.MainApplication
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.main.AccountTypes.ExpenseType
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.annotation.Config

/**
 * A pay-me-back month's claims, and opening one of them. The month and claim-date patterns are hidden strings
 * (the stand-in decoder hands back their keys, which no date formats with), so the app's calendar hands the server's
 * own month and dates through unchanged here.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MonthlyDetailsViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val commuter get() = app.get<ClaimsRepository>()

    init {
        // This runs in the constructor, before any view model resolves a DateHelper. Being a
        // factory, it gives a new helper on each resolution.
        loadKoinModules(module {
            factory<DateHelper> {
                // Delegation keeps every other DateHelper behaviour from DateHelperImpl, which is
                // built with the graph's own dependency.
                object : DateHelper by DateHelperImpl(get()) {
                    /**
                     * The input is returned whatever the format asks for, so "2026-11-01" stays
                     * "2026-11-01" and null stays null.
                     */
                    override fun validateAndUpdateDateFormat(inputDate: String?, format: String) = inputDate
                }
            }
        })
    }

    private fun november() = DeductionClaimInfo(
        3101, "2026-11", "November 2026", 1, 150.0, 52.0, 98.0, 0.0, "2026-11-01", "2027-02-28",
        true, true, true, true, 0, "Receipt needed", false
    )

    private fun viewModel() = app.viewModel<MonthlyDetailsViewModel>()

    @Test
    fun monthClaimsAreListedAndAnOpenedClaimIsKeptForItsDetails() {
        // The month and plan type must be set before the view model is created, as it loads claims
        // for them.
        commuter.selectedMonthForMonthlyDetails = november()
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val vm = viewModel()
        val state = vm.awaitState { !it.isLoading && it.claims.isNotEmpty() }
        val claim = state.claims.single()
        assertEquals("Metro Transit", claim.provider)
        assertEquals(98.0, claim.amountRequested, 0.0)
        // The instruction id 88001 comes from the server's claim for this month.
        assertEquals(88001L, claim.claimInstructionId)
        assertEquals("2026-11", state.selectedMonth?.fullBenefitMonth)

        // Recording starts after the load, so only the effect of opening the claim is counted.
        val effects = vm.recordEffects()
        vm.setEvent(ReimbursementModels.ClaimsEvent.ClaimOpened(claim.claimInstructionId, claim.transactionId))
        // Opening this claim emits ReceiptDialogRetry as its only effect.
        assertEquals(ReimbursementModels.ReceiptAction.ReceiptDialogAction.ReceiptDialogRetry, effects.awaitCount(1).single())
        // The opened claim is stored as a TransactionQuery of its instruction id and transaction
        // id, for the details screen to load.
        assertEquals(TransactionQuery(88001L, claim.transactionId), commuter.selectedClaim)
    }

    @Test
    fun aSubmittedClaimShowsItsDialogOnceAndReloadClosesIt() {
        // This is set before the view model exists, so the view model reads it on creation.
        commuter.setClaimSuccessfullySubmitted(isReceiptAttached = false)
        val vm = viewModel()
        assertTrue(vm.viewState.value.showReceiptSuccessfullySubmittedDialog)
        // The view model clears the repository flag once it has read it, so a later view model
        // would not show the dialog again.
        assertTrue(!commuter.claimSuccessfullySubmitted)
        // Reloading hides the dialog.
        vm.setEvent(ReimbursementModels.ClaimsEvent.ClaimsReload)
        vm.awaitState { !it.showReceiptSuccessfullySubmittedDialog }
    }
}
