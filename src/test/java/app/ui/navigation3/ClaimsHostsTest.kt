package app.ui.navigation3

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.claims.ClaimsRepository
import app.core.MainApplication
import app.main.AccountTypes.ExpenseType
import app.support.RunningApp
import app.support.awaitState
import app.ui.bottomnav2.BottomNav
import app.ui.bottomnav2.BottomNavScreen
import app.ui.bottomnav2.Content
import app.ui.bottomnav2.showBottomNav
import app.ui.preview.PmbClaimsSummaryViewModel
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.bottomnav.screen.BottomNavScreen as PaymentPickerHost
import app.ui.bottomnav.BottomNav as ExpensesTab
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import documents.interactor.DocumentsRepository
import app.ui.documentpicker.AttachDocumentsViewModel
import app.ui.documentpicker.DocumentPickerContract.PickerEvent
import app.ui.documentpicker.DocumentPickerScreen
import runtime.strings.StringDecoder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The claims part's hosts as the app draws them: the new claim form (SecondaryNavHost) and
 * the document preview (bottomnav2/BottomNavScreen), document details (
 * bottomnav2/BottomNavHostKt2's showBottomNav), the documents library (bottomnav2/BottomNavScreenKt2)
 * and attaching existing documents (bottomnav2/NavEventScreen's Content). The
 * live barcode scan's host (ProfileRoute) is drawn by MainActivityTest through its route.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ClaimsHostsTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theNewClaimFormOpensWithTheMonthsDefaultProvider() {
        val commuter = app.get<ClaimsRepository>()
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val months = app.viewModel<PmbClaimsSummaryViewModel>().awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }
        commuter.selectedMonthForMonthlyDetails = months.claimSummaryMonths.single { it.fullBenefitMonth == "2026-12" }

        compose.setContent { SecondaryNavHost(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Metro Transit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Date of service").assertExists()
    }

    /** The seeded November claim, chosen on the month's claims list. */
    private fun chooseNovembersClaim() {
        app.get<ClaimsRepository>().selectedClaim = TransactionQuery(88001, null)
    }

    @Test
    fun theClaimDetailsHostDrawsTheChosenClaim() {
        chooseNovembersClaim()
        compose.setContent { NavHost(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Metro Transit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Payments").assertExists()
    }

    @Test
    fun theClaimSubmissionHostDrawsTheClaimToPayBack() {
        chooseNovembersClaim()
        compose.setContent { NavigationScreen(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Metro Transit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Send reimbursement request").assertExists()
    }

    /**
     * The month's and claim dates' patterns are hidden strings (the stand-in decoder hands back
     * their keys), so the calendar hands the server's dates through unchanged here.
     */
    @Test
    fun theMonthsClaimsHostListsItsClaims() {
        loadKoinModules(module {
            factory<DateHelper> {
                object : DateHelper by DateHelperImpl(get()) {
                    override fun validateAndUpdateDateFormat(inputDate: String?, format: String) = inputDate
                }
            }
        })
        val commuter = app.get<ClaimsRepository>()
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val months = app.viewModel<PmbClaimsSummaryViewModel>().awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }
        commuter.selectedMonthForMonthlyDetails = months.claimSummaryMonths.single { it.fullBenefitMonth == "2026-11" }
        compose.setContent { SecondaryRouteScreen(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Metro Transit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Claims summary").assertExists()
    }

    @Test
    fun theExpensesTabListsTheMembersExpenses() {
        // The filter's "no bound" values are hidden strings; cleared bounds stand for the app's empty defaults.
        app.get<ExpenseRepository>().setExpenseFilterOptions(
            ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")
        )
        compose.setContent { ExpensesTab(rememberNavController(), onClose = {}, showBar = false) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Riverside Clinic").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("Reimburse").assertExists()
    }

    @Test
    fun thePaymentPickerListsThePaymentsToLink() {
        app.get<ExpenseRepository>().setLinkPaymentsPreviousScreenInfo(ExpenseLinkArgs(ExpenseScreen.DOCUMENT_DETAILS, documentId = 40001))
        compose.setContent { PaymentPickerHost(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Select payments to attach").fetchSemanticsNodes().isNotEmpty() }
        // The search starts from a hidden string (the stand-in decoder hands back its key), so a search is typed.
        compose.onNode(hasSetTextAction()).performTextReplacement("cascade")
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Cascade Dental").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun thePreviewOfAnExpensesDocumentAsksBeforeRemovingIt() {
        app.get<DocumentsRepository>().viewDocumentInfo = DocumentAttachment(
            id = 40001, isPdf = false, attachedExpenseId = "C-30011", startedFromLocation = DocumentSource.EXPENSE_DETAILS
        )
        compose.setContent { BottomNavScreen(rememberNavController()) }
        // The image's load (the loading dialog) ends before the controls are used.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithContentDescription("Rotate").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty()
        }
        // The remove button is the last control; it asks first, and cancelling keeps the document.
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        compose.onNodeWithText("Remove document").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Remove document").assertDoesNotExist()
    }

    @Test
    fun aDocumentsDetailsAskBeforeDeletingIt() {
        app.get<DocumentsRepository>().setSelectedDocumentId(40001)
        compose.setContent { rememberNavController().showBottomNav() }
        // The document, its links and its image load (progress dialog and spinner) before use.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("Clinic receipt").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        compose.onNodeWithText("Delete document").performClick()
        compose.onNodeWithText("Document details delete dialog").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Document details delete dialog").assertDoesNotExist()
    }

    /**
     * The library's search starts from a hidden string (the stand-in decoder hands back its key,
     * which no document's description holds), so the search field is cleared before the seeded
     * document shows.
     */
    @Test
    fun theDocumentsLibraryTabDrawsTheLoadedLibrary() {
        compose.setContent { BottomNav(rememberNavController(), onDrawerClick = {}, isDrawerOpen = false) }
        // Once loaded, the filter chips and the upload buttons replace the loading screen.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("All documents").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Upload file").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Clinic receipt").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theDocumentPickerOffersTheLibrarysDocuments() {
        app.get<DocumentsRepository>().attachDocumentsPreviousScreen =
            DocumentLinkArgs(PreviousScreen.EXPENSE_DETAILS, claimId = "C-30012", documentIdsAlreadyLinked = emptyList())
        compose.setContent { Content(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Clinic receipt").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Select documents").assertExists()
    }

    /** The search bar's microphone icon (a hidden string; the stand-in decoder hands back its key) turns to the listening one. */
    @Test
    fun theDocumentPickersSearchBarShowsTheRecognizerListening() {
        app.get<DocumentsRepository>().attachDocumentsPreviousScreen =
            DocumentLinkArgs(PreviousScreen.EXPENSE_DETAILS, claimId = "C-30012", documentIdsAlreadyLinked = emptyList())
        val picker = app.viewModel<AttachDocumentsViewModel>()
        compose.setContent { DocumentPickerScreen(picker.viewState, picker::setEvent) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Clinic receipt").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(StringDecoder.decode("Y6ZG"), useUnmergedTree = true).assertExists()
        picker.setEvent(PickerEvent.SpeechListeningChanged(true))
        compose.onNodeWithText(StringDecoder.decode("Y6ZT"), useUnmergedTree = true).assertExists()
    }
}
