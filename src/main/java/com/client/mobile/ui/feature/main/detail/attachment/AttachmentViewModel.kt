/*
 * Keeps the state of the transaction-details screen. Init loads the selected transaction, then
 * fills in the linked expenses and linked documents from the ids and items it carries, each with
 * its own loading flag. Events either edit flags in AttachmentState (sheet, camera dialogs,
 * permission check) or store arguments in DocumentsRepository or ExpenseRepository and then emit a
 * CameraStatus effect. The arguments are always written before the effect is sent.
 * loadTransactionDetails also serves as the refresh after unlinking, so it resets the loading and
 * error flags itself.
 */
package com.client.mobile.ui.feature.main.detail.attachment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import accounts.AccountsProvider
import app.expense.ui.ExpenseRepository
import app.expenses.ui.ExpenseItemMapper
import app.main.AccountTypes.PermissionState
import app.account.translation.DocumentListItemMapper
import app.main.core.data.remote.library.LibraryItem
import app.ui.contract.BaseViewModel
import app.ui.screens.expenses.ExpenseModels
import com.app.common.repository.payment.PaymentRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import documents.interactor.DocumentsRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import ui.accounts.details.compose.AttachmentContract.AttachmentEvent
import ui.accounts.details.compose.AttachmentContract.AttachmentState
import ui.accounts.details.compose.AttachmentContract.CameraAction
import ui.accounts.details.compose.AttachmentContract.CameraAction.CameraStatus
import ui.accounts.details.compose.AttachmentViewModelLoadDocumentImageClosure

/**
 * Transaction details with its attachments: loads the payment that the activity list or an
 * expense selected (AccountsProvider.getSelectedTransaction), the expenses and library documents
 * linked to it, and runs the attach-documents sheet and camera flow as the expense details do.
 * The host (FeatureNavEffects) maps each effect to a route: CameraUnavailable goes back,
 * CameraClosed opens the app's settings, CameraOpened the upload flow (camera or files, as
 * isDocumentEnterDetailsCameraAttachMode says), PermissionGranted the document picker,
 * PermissionDenied the expense list to link the payment to, PermissionDeniedPermanently a linked
 * expense's details and PermissionRationale the document preview.
 */
class AttachmentViewModel(
    private val paymentRepository: PaymentRepository,
    private val expensesUseCase: ExpenseRepository,
    val documentsUseCase: DocumentsRepository,
    private val accountUseCase: AccountsProvider,
    val bitmapProvider: ImageLoader2,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AttachmentEvent, AttachmentState, CameraAction>(analytics, savedStateHandle) {

    override fun setInitialState() = AttachmentState()

    init {
        viewModelScope.launch { loadTransactionDetails() }
    }

    private suspend fun loadTransactionDetails() {
        val selected = accountUseCase.getSelectedTransaction()
        // isLoading is set before the null check, so the null branch below must clear it again. No
        // selection means view mode is off.
        setState { copy(isLoading = true, isInViewMode = selected?.isInViewMode ?: false) }
        if (selected == null) {
            setState { copy(isLoading = false, isServiceUnavailable = true) }
            return
        }
        when (val result = paymentRepository.getTransactionDetails(selected.transactionId)) {
            is ApiResult.ApiSuccess -> {
                setState {
                    // The expense list keeps its own loading flag until loadLinkedClaims stores
                    // its result.
                    copy(isLoading = false, isServiceUnavailable = false, transactionDetails = result.data, isLinkedExpensesLoading = true)
                }
                // These suspend calls run in sequence: document loading starts only after every
                // expense has been fetched.
                loadLinkedClaims(result.data.linkedClaims.orEmpty())
                loadLinkedDocuments(result.data.linkedDocuments.orEmpty())
            }
            is ApiResult.ApiFailure -> setState { copy(isLoading = false, isServiceUnavailable = true) }
        }
    }

    /** Expenses that can't be fetched are left out of the list. */
    private suspend fun loadLinkedClaims(claimIds: List<String>) {
        // All expenses are fetched at once. awaitAll keeps the order of the ids, and failures
        // become null and are dropped. Example: for ids a, b, c with b failing, the list shows a
        // and c.
        val claims = claimIds.map { id ->
            viewModelScope.async { expensesUseCase.getExpenseDetailsWithId(id).dataOrNull }
        }.awaitAll().filterNotNull().map { ExpenseItemMapper.mapToExpenseItemUI(it) }
        setState { copy(linkedClaims = claims, isLinkedExpensesLoading = false) }
    }

    /** Shows the documents at once, then again once each picture's bitmap has loaded. */
    private suspend fun loadLinkedDocuments(items: List<LibraryItem>) {
        // This mutable list is shared with each image closure, which gets its index into it. Each
        // publish stores a copy made with toList, so later writes do not change a list already in
        // the state.
        val documents = items.map { DocumentListItemMapper.mapToDocumentListItem(it, true) }.toMutableList()
        setState { copy(linkedDocuments = documents.toList()) }
        // Waits for every image before the second publish, so one slow image holds back all of
        // them.
        documents.mapIndexed { index, item ->
            viewModelScope.async(block = AttachmentViewModelLoadDocumentImageClosure(item, this, documents, index))
        }.awaitAll()
        setState { copy(linkedDocuments = documents.toList()) }
    }

    override fun handleEvents(event: AttachmentEvent) {
        when (event) {
            // Dismissing the no-camera dialog marks the camera as available again.
            AttachmentEvent.DismissDialog -> setState { copy(isCameraAvailable = true) }
            AttachmentEvent.DeleteAttachment -> setEffect { CameraStatus.CameraUnavailable }
            AttachmentEvent.SaveAttachment -> setEffect { CameraStatus.PermissionDenied }
            is AttachmentEvent.LinkClaim -> {
                // The expense id is stored before the effect so the expense details can find it.
                expensesUseCase.setSelectedExpenseId(event.expenseId)
                setEffect { CameraStatus.PermissionDeniedPermanently }
            }
            is AttachmentEvent.RemoveClaim -> unlinkClaim(event.expenseId)
            is AttachmentEvent.OpenDocument -> openDocument(event.document)
            // BackPressed opens the attach sheet and ClearNotes closes it.
            AttachmentEvent.BackPressed -> setState { copy(isBottomSheetOpen = true) }
            AttachmentEvent.ClearNotes -> setState { copy(isBottomSheetOpen = false) }
            // The upload flow opens in files mode.
            AttachmentEvent.ShareAttachment -> openUpload(cameraMode = false)
            AttachmentEvent.RetryUpload -> {
                // The picker's arguments are saved before the effect. AttachDocumentsViewModel
                // seeds its selection from documentIdsAlreadyLinked.
                saveAttachArgs()
                setState { copy(isBottomSheetOpen = false) }
                setEffect { CameraStatus.PermissionGranted }
            }
            // Goes through the camera checks rather than opening the upload directly.
            AttachmentEvent.RefreshAttachments -> onCameraRequested()
            is AttachmentEvent.ToggleAllowed -> onCameraPermissionResult(event.isAllowed)
            // Hides the permission dialog and emits CameraClosed.
            AttachmentEvent.SubmitAttachments -> {
                setState { copy(showCameraPermissionRequiredDialog = false) }
                setEffect { CameraStatus.CameraClosed }
            }
            // Both only close a dialog and emit nothing.
            AttachmentEvent.PickFile -> setState { copy(showCameraPermissionRequiredDialog = false) }
            AttachmentEvent.OpenAttachment -> setState { copy(showCameraNotFoundDialog = false) }
        }
    }

    /** Unlinks the payment from the expense and reloads the details; a refusal shows the error banner. */
    private fun unlinkClaim(expenseId: String) {
        // Without a loaded payment id, nothing happens and no loading is shown.
        val paymentId = viewState.value.transactionDetails?.paymentId ?: return
        setState { copy(isLoading = true, showServiceError = false) }
        viewModelScope.launch {
            // The payment is fetched first because the unlink call takes the payment itself. A
            // failed fetch passes through as the result.
            val payment = paymentRepository.getPayment(paymentId)
            val result = if (payment is ApiResult.ApiSuccess) {
                expensesUseCase.unlinkPaymentFromExpense(payment.data, expenseId)
            } else {
                payment
            }
            if (result is ApiResult.ApiSuccess) {
                // Success reloads everything, and the reload clears isLoading and the
                // service-unavailable flag.
                loadTransactionDetails()
            } else {
                setState { copy(isLoading = false, showServiceError = true) }
            }
        }
    }

    private fun openDocument(document: AttachmentItem) {
        // The document info is stored with the transaction as its source before the preview
        // effect.
        documentsUseCase.viewDocumentInfo = DocumentAttachment(
            id = document.itemId,
            isPdf = document.isPdf,
            attachedPaymentId = viewState.value.transactionDetails?.paymentId,
            startedFromLocation = DocumentSource.TRANSACTION_DETAILS
        )
        setEffect { CameraStatus.PermissionRationale }
    }

    private fun saveAttachArgs() {
        val state = viewState.value
        // The ids come from the documents currently shown, so the picker opens with exactly those
        // selected.
        documentsUseCase.attachDocumentsPreviousScreen = DocumentLinkArgs(
            previousScreen = PreviousScreen.TRANSACTION_DETAILS,
            paymentId = state.transactionDetails?.paymentId,
            scheduledItemId = state.transactionDetails?.scheduledItemId,
            documentIdsAlreadyLinked = state.linkedDocuments.map { it.itemId }
        )
    }

    private fun openUpload(cameraMode: Boolean) {
        saveAttachArgs()
        setState { copy(isBottomSheetOpen = false) }
        // The mode flag is set before the effect: true for the camera, false for files.
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = cameraMode
        setEffect { CameraStatus.CameraOpened }
    }

    /** No camera shows its dialog; without the permission it is asked for first. */
    private fun onCameraRequested() {
        val state = viewState.value
        when {
            // Camera availability is checked before the permission, so a missing camera never
            // triggers a permission request.
            !state.isCameraAvailable -> setState { copy(showCameraNotFoundDialog = true) }
            state.cameraPermissionState == PermissionState.PERMISSION_GRANTED -> openUpload(cameraMode = true)
            else -> setState { copy(checkForCameraPermission = true) }
        }
    }

    private fun onCameraPermissionResult(isAllowed: Boolean) {
        setState {
            // A denial records the state and shows the required dialog. Either way, the pending
            // check is cleared.
            copy(
                cameraPermissionState = if (isAllowed) PermissionState.PERMISSION_GRANTED else PermissionState.PERMISSION_DENIED,
                checkForCameraPermission = false,
                showCameraPermissionRequiredDialog = !isAllowed
            )
        }
        // A grant opens the upload in camera mode at once, with no further event needed.
        if (isAllowed) openUpload(cameraMode = true)
    }
}
