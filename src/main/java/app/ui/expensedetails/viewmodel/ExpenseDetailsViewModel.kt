/*
 * Drives an expense-details screen: on creation it loads the selected expense from
 * ExpenseRepository, publishes it to state, then fills in linked payments and linked documents. UI
 * events enter through handleEvents, which changes state with setState, writes hand-off data into
 * the repositories and emits navigation with setEffect. The repositories act as shared holders
 * between screens, so each navigating handler writes its arguments first (previous-screen info,
 * selected expense ids, reimburse mode, attachment info, camera mode) and emits the effect last.
 * Opening the camera needs isCameraAvailable, set only by the Submit event, and a granted
 * permission, both kept in state.
 */
package app.ui.expensedetails.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes.PermissionState
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.feature.result.transactions.TransactionInfo
import com.app.data.remote.api.model.ImageAttachment
import com.app.data.remote.api.model.Payment
import accounts.AccountsProvider
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import app.account.translation.DocumentListItemMapper
import app.ui.contract.MviViewModel
import app.expenses.ui.PaymentItemMapper
import app.expenses.ui.PaymentRecord
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavEffect
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavEvent
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavState
import runtime.strings.StringDecoder
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * The four repositories and loaders are public vals used directly by the handlers below; analytics
 * and savedStateHandle are only forwarded to the MviViewModel base.
 */
class ExpenseDetailsViewModel(
    val expensesUseCase: ExpenseRepository,
    val documentsUseCase: DocumentsRepository,
    val accountUseCase: AccountsProvider,
    val bitmapProvider: ImageLoader2,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<BottomNavEvent, BottomNavState, BottomNavEffect>(
    analytics, savedStateHandle
) {

    /**
     * Every list starts empty and every flag false. isLoading starts false but is switched on at
     * once by the load that init launches.
     */
    override fun setInitialState(): BottomNavState {
        return BottomNavState(
            expenseDetails = null,
            isLoading = false,
            isServiceUnavailable = false,
            linkedPayments = emptyList(),
            linkedDocuments = emptyList(),
            isRemoveFailed = false,
            isUpdateError = false,
            isBottomSheetOpen = false,
            isCameraAvailable = false,
            cameraPermissionState = PermissionState.PERMISSION_NONE,
            checkForCameraPermission = false,
            showCameraPermissionRequiredDialog = false,
            showCameraNotFoundDialog = false,
            isPreviousScreenExpenses = false,
            hasStatusBeenUpdated = false
        )
    }

    /**
     * The load runs once per instance in viewModelScope, so it stops when that scope is cancelled.
     */
    init {
        viewModelScope.launch {
            loadExpenseDetails()
        }
    }

    /**
     * Details are published before payments and documents load, so the header can show first.
     * Payments finish before documents start because the two loaders are called one after the
     * other. isLoading is cleared only after both finish, or after a failure. Unlinking a payment
     * calls this again to reload everything.
     */
    private suspend fun loadExpenseDetails() {
        // Set loading state to true initially
        setState {
            copy(
                isLoading = true,
                isPreviousScreenExpenses = expensesUseCase.getIsExpenseDetailsFromExpenses()
            )
        }
        val result = expensesUseCase.getSelectedExpense()
        // Handle the result
        when (result) {
            is ApiResult.ApiSuccess -> {
                setState { copy(expenseDetails = ExpenseItemMapper.mapToExpenseItemUI(result.data)) }
                // A null list from the response is treated as empty, so the loaders publish empty
                // lists rather than skipping the state update.
                val linkedPayments = result.data.linkedPayments ?: emptyList()
                loadLinkedPayments(linkedPayments)
                val linkedDocuments = result.data.linkedImages ?: emptyList()
                loadLinkedDocuments(linkedDocuments)
            }
            // Handle the error
            is ApiResult.ApiFailure -> {
                val errorMessage = result.error
                setState { copy(isServiceUnavailable = true) }
            }
        }
        setState { copy(isLoading = false) }
    }

    /**
     * Starts one async request per linked payment and adds only the successful ones, so a payment
     * whose request fails is left out of the list. The list is published once, after every request
     * has finished.
     */
    private suspend fun loadLinkedPayments(payments: List<Payment>) {
        val itemListPayments = mutableListOf<PaymentRecord>()
        val paymentsDeferred = payments.map { payment ->
            viewModelScope.async {
                // A null paymentId is replaced by a fallback from StringDecoder before the request
                // is made.
                val result = expensesUseCase.getPayment(payment.paymentId ?: StringDecoder.decode("YNX9"))
                if (result.isSuccess) {
                    // The !! relies on isSuccess meaning that data is present.
                    val paymentDetails = result.dataOrNull!!
                    val paymentItem = PaymentItemMapper.mapToPaymentItemUI(
                        payment,
                        paymentDetails.description ?: StringDecoder.decode("YNX9")
                    )
                    itemListPayments.add(paymentItem)
                }
            }
        }
        // awaitAll rethrows the first failure of any async, and in that case the setState below is
        // skipped.
        paymentsDeferred.awaitAll()
        setState { copy(linkedPayments = itemListPayments) }
    }

    /**
     * Publishes twice. The first time it publishes the mapped items straight away so the list can
     * appear. The second time it publishes after all bitmap coroutines end. Each publish hands
     * state a toList() snapshot, so state never holds the mutable list the coroutines write into.
     * Example: three attachments show as three items at once and are republished after the loaders
     * for indices 0, 1 and 2 all complete.
     */
    private suspend fun loadLinkedDocuments(linkedDocuments: List<ImageAttachment>) {
        val itemListDocuments = linkedDocuments.map { document ->
            DocumentListItemMapper.mapToDocumentListItem(document)
        }.toMutableList()
        setState { copy(linkedDocuments = itemListDocuments.toList()) }
        // Each document's bitmap is loaded in parallel into its slot of the list
        itemListDocuments.mapIndexed { index, document ->
            viewModelScope.async(block = DocumentBitmapLoadCoroutine(document, this, itemListDocuments, index))
        }.awaitAll()
        setState { copy(linkedDocuments = itemListDocuments.toList()) }
    }

    /**
     * Delete calls this with true and ShowCameraPermission with false. isLoading is set before the
     * launch so the UI reflects it at once, and isUpdateError is cleared so an earlier failure
     * does not linger.
     */
    private fun updateExpenseStatus(isReOpened: Boolean) {
        // set loading state to true
        setState { copy(isLoading = true, isUpdateError = false) }
        viewModelScope.launch {
            // Without loaded details, the request uses a decoded fallback id.
            val expenseId = viewState.value.expenseDetails?.expenseId ?: StringDecoder.decode("YNX6")
            val result = expensesUseCase.updateExpenseStatus(
                expenseId = expenseId,
                isReOpened = isReOpened
            )
            // Handle the result
            when (result) {
                is ApiResult.ApiSuccess -> {
                    // hasStatusBeenUpdated stays true for the rest of this instance, and Close
                    // uses it to choose the exit screen.
                    setState {
                        copy(
                            expenseDetails = ExpenseItemMapper.mapToExpenseItemUI(result.data),
                            hasStatusBeenUpdated = true
                        )
                    }
                }
                // Handle the error
                is ApiResult.ApiFailure -> {
                    val errorMessage = result.error
                    setState { copy(isUpdateError = true) }
                }
            }
            setState { copy(isLoading = false) }
        }
    }

    /**
     * A linked-document failure and a payment failure both end in isRemoveFailed; on full
     * success the whole expense is reloaded.
     */
    private fun refreshPaymentDetails(payment: PaymentRecord) {
        // The payment is fetched first, and the fetched object is what gets unlinked. isLoading is
        // set inside the coroutine here, not before the launch as in updateExpenseStatus.
        viewModelScope.launch {
            // set loading state to true
            setState { copy(isLoading = true) }
            when (val result = expensesUseCase.getPayment(paymentId = payment.paymentId)) {
                is ApiResult.ApiSuccess -> {
                    when (val linkResult = expensesUseCase.unlinkPaymentFromExpense(payment = result.data)) {
                        is ApiResult.ApiSuccess -> {
                            // loadExpenseDetails sets and clears isLoading itself, so this branch
                            // needs no clear of its own.
                            loadExpenseDetails()
                        }
                        is ApiResult.ApiFailure -> {
                            val failureResult = linkResult.error
                            setState { copy(isLoading = false, isRemoveFailed = true) }
                        }
                    }
                }
                is ApiResult.ApiFailure -> {
                    val errorMessage = result.error
                    setState { copy(isLoading = false, isRemoveFailed = true) }
                }
            }
        }
    }

    /**
     * Go by this table, not by event names: for example, Print starts payment linking, Confirm
     * starts the camera request, Retry opens the attach flow with camera mode off, and ShowDialog
     * runs navigateBackToDocuments.
     */
    override fun handleEvents(event: BottomNavEvent) {
        when (event) {
            BottomNavEvent.Save -> {
                setSheetOpen(false)
            }

            BottomNavEvent.Delete -> {
                updateExpenseStatus(true)
            }

            BottomNavEvent.Dismiss -> {
                setSheetOpen(true)
            }

            BottomNavEvent.Print -> {
                linkPayments()
            }

            BottomNavEvent.ShowCameraPermission -> {
                updateExpenseStatus(false)
            }

            BottomNavEvent.ShowError -> {
                setState { copy(showCameraPermissionRequiredDialog = false) }
            }

            BottomNavEvent.Confirm -> {
                onCameraRequested()
            }

            BottomNavEvent.Retry -> {
                closeCamera()
            }

            BottomNavEvent.ShowDialog -> {
                navigateBackToDocuments()
            }

            BottomNavEvent.Edit -> {
                // Edit and Cancel differ only in reimburse mode, true here and false below. The
                // fallback id means the selection list always has exactly one element.
                val expenseIdSelected = viewState.value.expenseDetails?.expenseId ?: StringDecoder.decode("YNX0S")
                expensesUseCase.setSelectedExpensesForPayment(listOf(expenseIdSelected))
                expensesUseCase.setReimburseMode(true)
                setEffect { BottomNavEffect.Navigate.NavigateExpenses }
            }

            BottomNavEvent.Cancel -> {
                val expenseIdSelected = viewState.value.expenseDetails?.expenseId ?: StringDecoder.decode("YNX0S")
                expensesUseCase.setSelectedExpensesForPayment(listOf(expenseIdSelected))
                expensesUseCase.setReimburseMode(false)
                setEffect { BottomNavEffect.Navigate.NavigateExpenses }
            }

            BottomNavEvent.Refresh -> {
                setState { copy(showCameraNotFoundDialog = false) }
            }

            is BottomNavEvent.PaymentDeleted -> {
                refreshPaymentDetails(event.payment)
            }

            is BottomNavEvent.AttachmentSelected -> {
                val expenseDetails = viewState.value.expenseDetails
                // The attachment info is written before the effect so the receipts screen can read
                // it. attachedExpenseId is null if details never loaded.
                documentsUseCase.viewDocumentInfo =
                    DocumentAttachment(
                        startedFromLocation = DocumentSource.EXPENSE_DETAILS,
                        id = event.document.itemId,
                        isPdf = event.document.isPdf,
                        attachedExpenseId = expenseDetails?.expenseId
                    )
                setEffect { BottomNavEffect.Navigate.NavigateReceipts }
            }

            is BottomNavEvent.PermissionResult -> {
                onCameraPermissionResult(event.isAllowed)
            }

            BottomNavEvent.Submit -> {
                setState { copy(isCameraAvailable = true) }
            }

            is BottomNavEvent.PaymentSelected -> {
                // The transaction is stored in view mode on the accounts provider before
                // navigating, for the next screen to read.
                accountUseCase.setSelectedTransaction(
                    TransactionInfo(
                        transactionId = event.payment.paymentId,
                        isInViewMode = true
                    )
                )
                setEffect { BottomNavEffect.Navigate.NavigateSettings }
            }

            BottomNavEvent.Close -> {
                // Home is chosen only when the status changed and the screen was entered from
                // expenses. Entered from expenses without a status change, it goes to Documents.
                // The repository flag is then reset so a later entry does not inherit it.
                val nextScreen = if(viewState.value.hasStatusBeenUpdated && viewState.value.isPreviousScreenExpenses) BottomNavEffect.Navigate.NavigateHome else BottomNavEffect.Navigate.NavigateDocuments
                expensesUseCase.setIsExpenseDetailsFromExpenses(false)
                setEffect { nextScreen }
            }

            BottomNavEvent.Share -> {
                // Share hides the permission-required dialog, then navigates to claims.
                setState { copy(showCameraPermissionRequiredDialog = false) }
                setEffect { BottomNavEffect.Navigate.NavigateClaims }
            }
        }
    }

    /**
     * Navigates to the documents screen, saving the necessary previous screen information.
     */
    private fun navigateBackToDocuments() {
        // The previous-screen info is saved before the effect. The effect emitted is
        // NavigatePayments.
        savePreviousScreenDocuments()
        setSheetOpen(false)
        setEffect { BottomNavEffect.Navigate.NavigatePayments }
    }

    /**
     * Navigates to the camera attachment flow, saving the necessary previous screen information.
     */
    private fun openCameraForAttachment() {
        savePreviousScreenDocuments()
        setSheetOpen(false)
        // The camera-mode flag is set before the effect so the destination reads the new value.
        // closeCamera differs only in setting it false.
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = true
        setEffect { BottomNavEffect.Navigate.NavigateBack }
    }

    /**
     * Navigates to the attachment flow with camera attach mode turned off,
     * saving the necessary previous screen information.
     */
    private fun closeCamera() {
        savePreviousScreenDocuments()
        setSheetOpen(false)
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = false
        setEffect { BottomNavEffect.Navigate.NavigateBack }
    }

    /**
     * Earlier payment selections are cleared first. The ids already linked, with empty ones
     * dropped, are passed on together with the possibly null expense id, so the next screen knows
     * what is already attached.
     */
    private fun linkPayments() {
        expensesUseCase.clearPayments()
        val previousScreen = ExpenseScreen.EXPENSE_DETAILS
        val paymentIds = viewState.value.linkedPayments
            .filter { it.paymentId.isNotEmpty() }
            .map { it.paymentId }
        val claimId = viewState.value.expenseDetails?.expenseId
        expensesUseCase.setLinkPaymentsPreviousScreenInfo(
            ExpenseLinkArgs(
                previousScreen = previousScreen,
                expenseId = claimId,
                paymentIdsAlreadyLinked = paymentIds
            )
        )
        setEffect { BottomNavEffect.Navigate.NavigateLinkPayments }
    }

    /**
     * Saves the necessary information to documentsUseCase, including the previous screen,
     * the expense ID, and the IDs of the attached documents.
     */
    private fun savePreviousScreenDocuments() {
        // The ids come from the first publish of loadLinkedDocuments, so they are available even
        // while bitmaps are still loading.
        val expenseId = viewState.value.expenseDetails?.expenseId
        val attachments = viewState.value.linkedDocuments.map { it.itemId }
        documentsUseCase.apply {
            attachDocumentsPreviousScreen =
                DocumentLinkArgs(
                    previousScreen = PreviousScreen.EXPENSE_DETAILS,
                    claimId = expenseId,
                    documentIdsAlreadyLinked = attachments
                )
        }
    }

    /**
     * Sets the sheet open state.
     *
     * @param isOpen A [Boolean] indicating whether the sheet should be open.
     */
    private fun setSheetOpen(isOpen: Boolean) {
        setState { copy(isBottomSheetOpen = isOpen) }
    }

    /**
     * Handles the request to open the camera.
     * Checks if the camera is available and if the user has the necessary permissions,
     * then directs the user accordingly.
     */
    private fun onCameraRequested() {
        // There are three outcomes. With no camera, the not-found dialog shows, and Refresh clears
        // it. With a camera but no granted permission, checkForCameraPermission is raised and the
        // answer returns as a PermissionResult event. With both, the attach flow opens directly.
        val currentState = viewState.value
        if (currentState.isCameraAvailable) {
            if (currentState.cameraPermissionState == PermissionState.PERMISSION_GRANTED) {
                openCameraForAttachment()
            } else {
                setState { copy(checkForCameraPermission = true) }
            }
        } else {
            setState { copy(showCameraNotFoundDialog = true) }
        }
    }

    /**
     * Handles the result of the camera permission request.
     * If permission is granted, opens the camera; otherwise, updates the state accordingly.
     *
     * @param isAllowed A [Boolean] indicating whether the camera permission was granted.
     */
    private fun onCameraPermissionResult(isAllowed: Boolean) {
        // Clearing checkForCameraPermission stops the request from being raised again. A denial
        // records PERMISSION_DENIED and shows the required dialog, which ShowError or Share later
        // hide.
        setState {
            copy(
                cameraPermissionState = if (isAllowed) PermissionState.PERMISSION_GRANTED else PermissionState.PERMISSION_DENIED,
                checkForCameraPermission = false,
                showCameraPermissionRequiredDialog = !isAllowed
            )
        }
        if (isAllowed) openCameraForAttachment() // Open camera only if permission is granted
    }
}
