/*
 * Exercises the pay-me-back claim screens against the running app and its server store.
 * openDecember selects the transit plan and the December month in the claims repository, and the
 * deduction form, claim detail and reimbursement view models read that selection. fileClaim fills
 * in the form, submits it and returns the effects recorded from just before the submit. claims()
 * reads the Claims array the server keeps under "commuter", so tests can check what was filed and
 * can add claims of their own. The month has to be selected before a form is created, and a claim
 * has to be filed and selected before its details are opened.
 */
package claims.submission.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.claims.ClaimsRepository
import app.core.MainApplication
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.main.AccountTypes.ExpenseType
import app.state.accounts.commuter.CommuterStore
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.claim.detail.ReimbursementUiModels.ClaimEvent
import app.ui.claim.detail.ReimbursementUiModels.DocumentAction
import app.ui.claim.detail.ReimbursementViewModel
import app.ui.loading.fullscreen.ClaimDetailViewModel
import app.ui.loading.fullscreen.ReimbursementScreenContract.CameraAction
import app.ui.loading.fullscreen.ReimbursementScreenContract.ReimbursementEvent
import app.ui.preview.PmbClaimsSummaryViewModel
import claims.submission.ui.ReimbursementModels.ReimbursementActionBase
import claims.submission.ui.ReimbursementModels.SubmissionResult.SubmissionFailure
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/** Pay-me-back claims: a new claim for a month, its details and its submission. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PayMeBackClaimTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The claims repository holds the selected plan, month and claim that the view models read,
     * plus the submitted flag that the first test checks.
     */
    private val commuter = app.get<ClaimsRepository>()
    /**
     * Returns the server store's own Claims array, so adding to it changes what the server holds
     * for later calls.
     */
    private fun claims() = app.server.store.arr(app.server.store.obj("commuter"), "Claims")

    /** December's election month, as the claims summary lists it, opened for a new claim. */
    private fun openDecember() {
        // The plan is set first so that the summary lists that plan's months.
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        // The wait lasts until loading ends with at least one month listed; the single below fails
        // if 2026-12 is missing or appears more than once.
        val months = app.viewModel<PmbClaimsSummaryViewModel>().awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }
        commuter.selectedMonthForMonthlyDetails = months.claimSummaryMonths.single { it.fullBenefitMonth == "2026-12" }
    }

    private fun fileClaim(amount: String): List<ReimbursementModels.SubmissionResult> {
        val form = app.viewModel<DeductionViewModel>()
        // The form is edited only once it has loaded and filled in its default provider name.
        form.awaitState { it.providerName.isNotEmpty() && !it.isLoading }
        // Effects are recorded before the submit so its result is captured; the caller decides how
        // many to wait for.
        val effects = form.recordEffects()
        form.setEvent(ReimbursementActionBase.AmountChanged(amount))
        form.setEvent(ReimbursementActionBase.DateOfServiceChanged("12/03/2026"))
        form.setEvent(ReimbursementActionBase.SubmitLater)
        return effects
    }

    @Test
    fun aNewClaimIsFiledForTheMonthWithItsDefaultProvider() {
        openDecember()
        // The one effect expected here is TimeoutFailure, and the checks below still find the
        // claim on the server and the submitted flag set.
        assertEquals(listOf(SubmissionFailure.TimeoutFailure), fileClaim("40.00").awaitCount(1))
        // Exactly one claim may exist for 2026-12; the amount typed as "40.00" is stored as 40.0.
        val filed = claims().map { it as JsonObject }.single { it.get("BenefitMonth").asString == "2026-12" }
        assertEquals(40.0, filed.get("AmountRequested").asDouble, 0.0)
        assertEquals("Metro Transit", filed.get("ProviderName").asString)
        assertTrue(commuter.claimSuccessfullySubmitted)
    }

    @Test
    fun theFormChecksItsAmountAgainstTheMonthsBalanceAndItsDates() {
        openDecember()
        val form = app.viewModel<DeductionViewModel>()
        form.awaitState { it.providerName.isNotEmpty() }
        // An amount of 500 is refused for this month, so the error shows and both buttons stay
        // disabled; the state is read without waiting.
        form.setEvent(ReimbursementActionBase.AmountChanged("500"))
        assertTrue(form.viewState.value.showAmountErrorMessage)
        assertFalse(form.viewState.value.areSaveAndReimburseButtonsEnabled)
        form.setEvent(ReimbursementActionBase.AmountChanged("20"))
        // With 20 and a service date inside December the form is valid and the buttons enable.
        form.setEvent(ReimbursementActionBase.DateOfServiceChanged("12/10/2026"))
        assertTrue(form.viewState.value.areSaveAndReimburseButtonsEnabled)
        // An end date of 12/02 falls before the 12/10 service date, so the date error shows and
        // the buttons disable again.
        form.setEvent(ReimbursementActionBase.EndDateChanged("12/02/2026"))
        assertTrue(form.viewState.value.showDateError)
        assertFalse(form.viewState.value.areSaveAndReimburseButtonsEnabled)
    }

    @Test
    fun aClaimTheServerRefusesLeavesTheFormShowingTheServiceAsUnavailable() {
        openDecember()
        // Another claim takes the month's balance before this one is filed.
        claims().add(JsonObject().apply {
            addProperty("ClaimInstructionId", 1); addProperty("BenefitType", "2"); addProperty("BenefitMonth", "2026-12")
            // This 150.0 claim sits in the same month as the form's claim, so the 40 filed below
            // is refused.
            addProperty("DeductionId", "3102"); addProperty("AmountRequested", 150.0)
        })
        val form = app.viewModel<DeductionViewModel>()
        form.awaitState { it.providerName.isNotEmpty() && !it.isLoading }
        form.setEvent(ReimbursementActionBase.AmountChanged("40"))
        form.setEvent(ReimbursementActionBase.DateOfServiceChanged("12/03/2026"))
        form.setEvent(ReimbursementActionBase.SubmitLater)
        // After the refused filing finishes loading, the form is left flagged as service
        // unavailable.
        assertTrue(form.awaitState { !it.isLoading }.isServiceUnavailable)
    }

    @Test
    fun aFiledClaimIsSubmittedWithItsReceiptAndItsDetailsShowIt() {
        openDecember()
        // Only the arrival of the filing effect matters here; its value is not checked.
        fileClaim("25.00").awaitCount(1)
        val filed = claims().map { it as JsonObject }.single { it.get("BenefitMonth").asString == "2026-12" }
        // The claim is chosen by the ClaimInstructionId the server gave it, so the detail view
        // models load this exact claim.
        commuter.selectedClaim = TransactionQuery(filed.get("ClaimInstructionId").asLong, null)

        val submission = app.viewModel<ClaimDetailViewModel>()
        submission.awaitState { it.claimDetails != null }
        // Recording starts after the details have loaded, so only effects from the events below
        // are counted.
        val effects = submission.recordEffects()
        // A file type the documents' list of supported types holds (a hidden string: the stand-in hands back its key).
        submission.setEvent(ReimbursementEvent.DocumentSelected(receiptPhoto(), StringDecoder.decode("0sM")))
        // The screen's send button is enabled by this flag.
        assertTrue(submission.viewState.value.isSubmitClaimWithoutReceiptToggle)
        // Returning to the claim sends it together with the picked receipt; the one effect
        // recorded is CameraResult.Denied.
        submission.setEvent(ReimbursementEvent.ReturnToClaim)
        assertEquals(listOf(CameraAction.CameraResult.Denied), effects.awaitCount(1))
        // Once the receipt has been sent, the server stores the claim with NeedsReceipt false.
        assertFalse(filed.get("NeedsReceipt").asBoolean)
        // The receipt went with the claim: the server keeps it under the claim's image reference.
        assertTrue(filed.has("ImageReferenceNumber"))

        // The reimbursement view model reads the same selected claim, so its form id and its 25.0
        // amount match the stored claim.
        val details = app.viewModel<ReimbursementViewModel>().awaitState { it.claimDetails != null }.claimDetails!!
        assertEquals(filed.get("ClaimFormId").asString, details.claimFormId)
        assertEquals(25.0, details.claimsAmount, 0.0)
    }

    /** Confirming the submit-without-receipt dialog and sending the request with no document picked ends the loading. */
    @Test
    fun aRequestSentWithNoDocumentPickedEndsTheLoadingWithTheUpdateError() {
        openDecember()
        fileClaim("25.00").awaitCount(1)
        val filed = claims().map { it as JsonObject }.single { it.get("BenefitMonth").asString == "2026-12" }
        commuter.selectedClaim = TransactionQuery(filed.get("ClaimInstructionId").asLong, null)

        val details = app.viewModel<ReimbursementViewModel>()
        details.awaitState { it.claimDetails != null && !it.isLoading }
        // Preview and then confirm upload, with no document picked, leave reimbursing allowed.
        details.setEvent(DocumentAction.ShowDocumentPreview)
        details.setEvent(DocumentAction.ConfirmDocumentUpload)
        assertTrue(details.viewState.value.isReimburseAllowed)
        // The camera launcher event is what sends the request here; once loading ends, the state
        // carries the update error.
        details.setEvent(DocumentAction.ShowCameraLauncher)
        assertTrue(details.awaitState { !it.isLoading }.isUpdateError)
    }

    /** When the month's election history can't be loaded, the new-claim form stops loading. */
    @Test
    fun aMonthWhoseHistoryCannotBeLoadedLeavesTheFormNoLongerLoading() {
        openDecember()
        // The history the summary read is no longer held, so the form asks the server for it again.
        app.get<CommuterStore>().run { save(get().copy(payMeBackElectionHistoryMap = mutableMapOf())) }
        // With maintenance set, fetching the history again fails.
        app.server.store.db.addProperty("maintenance", true)
        val form = app.viewModel<DeductionViewModel>()
        // The provider name stays empty because the failed load never fills it in.
        assertEquals("", form.awaitState { !it.isLoading }.providerName)
    }

    /** November's paid claim lists the payment the server holds for it. */
    @Test
    fun aPaidClaimsDetailsListItsPayment() {
        // 88001 is a claim already held in the server store; its details list exactly one payment,
        // of 98.0, shown as "98.0".
        commuter.selectedClaim = TransactionQuery(88001, null)
        val details = app.viewModel<ReimbursementViewModel>().awaitState { it.claimDetails != null }.claimDetails!!
        assertEquals(listOf("98.0"), details.linkedPayments.map { it.amount })
    }

    @Test
    fun aClaimThatCannotBeLoadedShowsTheServiceError() {
        // No claim with id 999 loads, so the details end in the service error.
        commuter.selectedClaim = TransactionQuery(999, null)
        val details = app.viewModel<ReimbursementViewModel>()
        assertTrue(details.awaitState { !it.isLoading }.isServiceError)
        // Recording starts after the error so that only the effect of the next event is captured.
        val effects = details.recordEffects()
        details.setEvent(DocumentAction.PickFromGallery)
        // In this error state, picking from the gallery emits a retry of the submit instead of
        // opening a picker.
        assertEquals(listOf(ClaimEvent.SubmitEvent.RetrySubmit), effects.awaitCount(1))
    }

    /** The receipt's picture as the camera leaves it: a still frame written to the app's cache. */
    private fun receiptPhoto(): Uri {
        val context = ApplicationProvider.getApplicationContext<MainApplication>()
        val file = File(context.cacheDir, "receipt.jpg")
        // A 64 by 48 ARGB bitmap is compressed to JPEG at quality 90; each call overwrites the
        // same receipt.jpg.
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }
}
