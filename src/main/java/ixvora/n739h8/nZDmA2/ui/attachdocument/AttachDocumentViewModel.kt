/*
 * Drives a screen that attaches a previously uploaded document to a new expense, an existing
 * expense or a payment. On creation it reads the stored upload info from the documents repository
 * and records the document's id and URI. For images it also loads the full bytes and decodes them
 * into a preview bitmap. User events change the chosen destination or the documents-sheet flag in
 * UiState. NextStep writes handoff data into the expense repository for that destination and then
 * emits a navigation effect.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocument

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import app.main.billing.expenses.result.filter.AttachExpensesOrigin
import app.main.billing.expenses.result.filter.ExpenseLinkState
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2 as ImageLoader
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import app.ui.contract.BaseViewModel
import kotlinx.coroutines.launch

class AttachDocumentViewModel (
    private val documentsUseCase: DocumentsRepository,
    private val expensesUseCase: ExpenseRepository,
    bitmapProvider: ImageLoader,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    BaseViewModel<AttachDocumentContract.Event, AttachDocumentContract.UiState, AttachDocumentContract.Effect>(
        analytics,
        savedStateHandle
    ) {

    init {
        // Loading is raised before the coroutine starts, so the UI shows progress while the
        // repository and image are read.
        setState { copy(isLoading = true) }

        viewModelScope.launch {
            // When no uploaded document info is stored, the coroutine clears the loading flag and
            // ends here.
            val previousInfo = documentsUseCase.uploadedDocumentInfo ?: run {
                setState { copy(isLoading = false) }
                return@launch
            }
            // Id and URI are stored before the image check, so every branch below keeps them even
            // if the image load fails.
            setState { copy(itemId = previousInfo.itemId, documentUri = previousInfo.documentUri) }

            if (!previousInfo.isImage) {
                // Non-image documents get no preview, and isImage false later makes
                // OpenHelpMeChoose mark the attachment as a PDF.
                setState { copy(isLoading = false, itemId = previousInfo.itemId, isImage = false) }
                return@launch
            }

            // The full-size image is requested rather than the thumbnail, because its bitmap
            // becomes the preview.
            val result = documentsUseCase.getImageByteArray(previousInfo.itemId, isThumbnail = false)
            if (result is ApiResult.ApiSuccess) {
                val bitmap = bitmapProvider.getBitmap(result.data)
                setState {
                    copy(
                        isLoading = false,
                        itemId = previousInfo.itemId,
                        isImage = true,
                        preview = bitmap
                    )
                }
            }
            // On failure only the loading and error flags change; preview stays null and the id
            // and URI set earlier remain.
            if (result is ApiResult.ApiFailure) {
                val error = result.error
                setState { copy(isLoading = false, isError = true) }
            }
        }
    }

    private fun onNext() {
        // Only PAYMENT needs setup here: it clears earlier payments and records this screen and
        // the document id, so the payment flow knows where it started.
        when (viewState.value.selectedDestination) {
            AttachDocumentContract.Destination.PAYMENT -> {
                expensesUseCase.clearPayments()
                expensesUseCase.setLinkPaymentsPreviousScreenInfo(
                    ExpenseLinkArgs(
                        previousScreen = ExpenseScreen.ATTACH_DOCUMENT,
                        documentId = viewState.value.itemId
                    )
                )
            }
            else -> {}
        }

        // This when expression has no else branch, so it must cover every Destination value, and
        // adding a destination requires a branch here.
        val navigation = when (viewState.value.selectedDestination) {
            AttachDocumentContract.Destination.NEW_EXPENSE -> {
                // The non-null assertion throws if itemId is still null, for example when no
                // uploaded document info was stored.
                expensesUseCase.updateNewExpenseValuesWithNewDocumentIds(listOf(viewState.value.itemId!!), true)
                expensesUseCase.setAttachNewExpenseToDocument(true)
                AttachDocumentContract.Effect.Navigation.Home
            }

            AttachDocumentContract.Destination.EXISTING_EXPENSE -> {
                expensesUseCase.setSelectionMode(true)
                // The link state carries the expense ids from linkedExpenses as a set; this class
                // never changes that list from its initial empty value.
                expensesUseCase.setAttachExpensesPreviousScreenInfo(
                    ExpenseLinkState(
                        AttachExpensesOrigin.DOCUMENTS_ATTACH,
                        viewState.value.linkedExpenses.map { it.expenseId }.toSet(),
                        viewState.value.itemId.toString()
                    )
                )
                AttachDocumentContract.Effect.Navigation.Profile
            }

            AttachDocumentContract.Destination.PAYMENT -> {
                AttachDocumentContract.Effect.Navigation.Settings2
            }
        }
        // Navigation is emitted only after the repository writes above, so the next screen reads
        // the updated data.
        setEffect { navigation }
    }

    override fun handleEvents(event: AttachDocumentContract.Event) {
        when (event) {
            AttachDocumentContract.Event.NextStep -> {
                onNext()
            }
            AttachDocumentContract.Event.NavigateBack -> {
                // The stored attach-expenses origin is cleared before going back, so a later
                // expense selection does not treat this screen as its source.
                expensesUseCase.clearAttachExpensesPreviousScreenInfo()
                setEffect { AttachDocumentContract.Effect.Navigation.Back }
            }
            is AttachDocumentContract.Event.SelectDestination -> {
                setState { copy(selectedDestination = event.type) }
            }
            AttachDocumentContract.Event.OpenHelpMeChoose -> {
                // isPdf is derived from isImage, so every non-image document is labelled a PDF for
                // the help screen.
                documentsUseCase.viewDocumentInfo = (DocumentAttachment(
                    id = viewState.value.itemId,
                    isPdf = !viewState.value.isImage,
                    startedFromLocation = DocumentSource.ATTACH_DOCUMENT))

                setEffect {
                    AttachDocumentContract.Effect.Navigation.Search
                }
            }

            AttachDocumentContract.Event.OpenDocuments -> {
                setState { copy(isDocumentsOpen = true) }
            }
            AttachDocumentContract.Event.DismissHelpMeChoose -> {
                setState { copy(isDocumentsOpen = false) }
            }
        }
    }

    /**
     * NEW_EXPENSE is the default destination, so NextStep without an earlier SelectDestination
     * takes the new-expense path.
     */
    override fun setInitialState(): AttachDocumentContract.UiState =
        AttachDocumentContract.UiState(
            isLoading = false,
            isError = false,
            isImage = false,
            selectedDestination = AttachDocumentContract.Destination.NEW_EXPENSE,
            itemId = null,
            isDocumentsOpen = false,
            documentUri = null,
            preview = null,
            linkedExpenses = emptyList()
        )
}
