/*
 * Drives a screen for choosing payments and linking them to an expense or a document, as an MVI
 * view model that turns events into state updates and navigation effects. On creation it reads the
 * stored previous-screen info from ExpenseRepository and loads the payments for linking, marking
 * those already linked. Selection, search and speech events update the state, and the filtered
 * list is rebuilt from payments and searchQuery after either changes. Linking fetches the payments
 * again, sends the chosen ones to ExpenseRepository or DocumentsRepository according to the
 * previous screen, then navigates back on full success or flags a link failure.
 */
package app.ui.payment.item

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.example.app.data.payments.response.PaymentItemDto as TransactionDetails
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.data.result.expense.model.ExpenseScreen
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import app.main.AccountTypes.PermissionState
import app.ui.contract.MviViewModel
import app.expenses.ui.PaymentItemMapper
import app.ui.payment.item.PaymentsContract.PaymentsEffect
import app.ui.payment.item.PaymentsContract.PaymentsEvent
import app.ui.payment.item.PaymentsContract.PaymentsState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class LinkPaymentsViewModel(
    val expensesUseCase: ExpenseRepository,
    val documentsUseCase: DocumentsRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<PaymentsEvent, PaymentsState, PaymentsEffect>(
    analytics,
    savedStateHandle
) {
    init {
        // The previous screen is kept in state because navigateBack and loadLinkPaymentsInfo
        // choose their branch from it; when the info is null, neither does anything.
        val linkPaymentsPreviousScreenInfo = expensesUseCase.getLinkPaymentsPreviousScreenInfo()
        setState {
            copy(
                isLoading = false,
                previousScreen = linkPaymentsPreviousScreenInfo?.previousScreen
            )
        }
        // refreshLinkPayments suspends on the network call, so it runs in viewModelScope and is
        // cancelled with the view model.
        viewModelScope.launch {
            refreshLinkPayments()
        }
    }

    private fun navigateBack(isOnBackButton: Boolean = false) {
        // With no previous screen nothing is emitted, and the stored info is not cleared either.
        viewState.value.previousScreen?.let { previousScreen ->
            val effect = if (isOnBackButton && !viewState.value.isLinkPaymentFailed) PaymentsEffect.Navigation.OpenReceipts else when (previousScreen) {
                ExpenseScreen.EXPENSE_DETAILS -> PaymentsEffect.Navigation.OpenHelp
                ExpenseScreen.DOCUMENT_DETAILS -> PaymentsEffect.Navigation.NavigateHome
                ExpenseScreen.ATTACH_DOCUMENT -> PaymentsEffect.Navigation.OpenSettings
            }
            // The stored info is cleared before the effect is emitted, so a later read of
            // getLinkPaymentsPreviousScreenInfo returns whatever the repository gives after
            // clearing.
            expensesUseCase.clearLinkPaymentsPreviousScreenInfo()
            setEffect { effect }
        }
    }

    private suspend fun linkPaymentsToDocuments(
        payments: List<TransactionDetails>,
        documentId: Int?,
        previousScreen: ExpenseScreen
    ) {
        var isAllLinked = true
        // Payments are attached one at a time, and a failure does not stop the loop, so later
        // payments are still attempted. An empty list leaves isAllLinked true and navigates back.
        payments.forEach { payment ->
            val status = documentsUseCase.attachPaymentToDocument(documentId ?: 0, payment.paymentId)
            if (status is ApiResult.ApiFailure) {
                isAllLinked = false
            }
        }
        if (isAllLinked) {
            // Only the DOCUMENT_DETAILS path sets this repository flag; ATTACH_DOCUMENT navigates
            // back without it.
            if (previousScreen == ExpenseScreen.DOCUMENT_DETAILS) {
                documentsUseCase.paymentAddedForDocumentDetails = true
            }
            navigateBack()
        } else {
            setState { copy(isLinkPaymentFailed = true) }
        }
    }

    private fun filterPayments() {
        val query = viewState.value.searchQuery
        val filtered = if (query.isNotEmpty()) {
            // A payment matches when its description, its amount, or its month and day joined by
            // the decoded separator contain the query, ignoring case.
            viewState.value.payments.filter { item ->
                item.description.contains(
                    query,
                    ignoreCase = true
                ) || item.amount.contains(
                    query,
                    ignoreCase = true
                ) || (item.month + StringDecoder.decode("YN9YP") + item.day).contains(query, ignoreCase = true)
            }
        } else {
            viewState.value.payments // No filtering if query is empty
        }
        setState { copy(filteredPayments = filtered) }
    }

    private fun loadLinkPaymentsInfo() {
        val linkPaymentsPreviousScreenInfo = expensesUseCase.getLinkPaymentsPreviousScreenInfo()
        viewModelScope.launch {
            setState { copy(isLoading = true, isLinkPaymentFailed = false) }
            // The payments are fetched again instead of reusing state, so the chosen IDs are
            // mapped back to TransactionDetails objects.
            val paymentsForLinking = expensesUseCase.getPaymentsForLinking()
            // Selected payments whose IDs are already linked are skipped. For example, if A and B
            // are selected and A is already linked, only B is sent.
            val paymentIdsToLink =
                viewState.value.payments.filter { it.isSelected && linkPaymentsPreviousScreenInfo?.paymentIdsAlreadyLinked?.contains(it.paymentId) != true }
                    .map { it.paymentId }
            // Without a previous screen nothing is linked, and only the loading flag is reset at
            // the end.
            viewState.value.previousScreen?.let { previousScreen ->
                if (paymentsForLinking is ApiResult.ApiSuccess) {
                    val paymentsToLink =
                        paymentsForLinking.data.filter { paymentIdsToLink.contains(it.paymentId) }
                    when (previousScreen) {
                        ExpenseScreen.EXPENSE_DETAILS -> linkPaymentsToExpense(paymentsToLink)
                        ExpenseScreen.DOCUMENT_DETAILS -> linkPaymentsToDocuments(
                            paymentsToLink,
                            linkPaymentsPreviousScreenInfo?.documentId,
                            previousScreen
                        )

                        ExpenseScreen.ATTACH_DOCUMENT -> linkPaymentsToDocuments(
                            paymentsToLink,
                            linkPaymentsPreviousScreenInfo?.documentId,
                            previousScreen
                        )
                    }
                }
                // An ApiFailure when fetching payments counts as a link failure, not a load
                // failure.
                if (paymentsForLinking is ApiResult.ApiFailure) {
                    setState { copy(isLinkPaymentFailed = true) }
                }
            }
            setState { copy(isLoading = false) }
        }
    }

    private suspend fun linkPaymentsToExpense(payments: List<TransactionDetails>) {
        when (val result = expensesUseCase.linkPaymentsToExpense(payments)) {
            is ApiResult.ApiSuccess -> {
                // A success whose data is false is shown as a link failure, and so is an
                // ApiFailure.
                if (result.data) {
                    navigateBack()
                } else {
                    setState { copy(isLinkPaymentFailed = true) }
                }
            }

            is ApiResult.ApiFailure -> setState { copy(isLinkPaymentFailed = true) }
        }
    }

    /**
     * Already linked payments cannot be toggled, so they keep the selection state the mapper gave
     * them.
     */
    private fun onPaymentToggled(event: PaymentsEvent.PaymentSelected) {
        val updatedList = viewState.value.payments.toMutableList()
        val paymentIdsAlreadyLinked =
            expensesUseCase.getLinkPaymentsPreviousScreenInfo()?.paymentIdsAlreadyLinked.orEmpty()
        updatedList.forEachIndexed { index, item ->
            if (item.paymentId == event.itemId && !paymentIdsAlreadyLinked.contains(item.paymentId)) {
                updatedList[index] = item.copy(isSelected = !item.isSelected)
            }
        }
        setState { copy(payments = updatedList.toList()) }
        // Runs after the new list is stored, so the filtered list shows the toggled item.
        filterPayments()
        setState {
            // Already linked payments are left out. For example, if only an already linked payment
            // is selected, the result is false and hasSelectedPayments is false.
            copy(hasSelectedPayments = updatedList.any {
                it.isSelected && !paymentIdsAlreadyLinked.contains(
                    it.paymentId
                )
            })
        }
    }

    private suspend fun refreshLinkPayments() {
        setState { copy(isLoading = true) }
        val linkPaymentsPreviousScreenInfo = expensesUseCase.getLinkPaymentsPreviousScreenInfo()
        val paymentsForLinking = expensesUseCase.getPaymentsForLinking()
        if (paymentsForLinking is ApiResult.ApiSuccess) {
            val paymentsItemUI = paymentsForLinking.data.map { payment ->
                val paymentId = payment.paymentId ?: StringDecoder.decode("YN9Y7")
                PaymentItemMapper.mapToPaymentItemUI(
                    payment,
                    linkPaymentsPreviousScreenInfo?.paymentIdsAlreadyLinked?.contains(paymentId) == true
                )
            }
            setState { copy(payments = paymentsItemUI) }
            filterPayments()
        }
        // isLoadFailed is only set here, and on failure the payments list keeps its earlier value.
        if (paymentsForLinking is ApiResult.ApiFailure) {
            setState { copy(isLoadFailed = true) }
        }
        setState { copy(isLoading = false) }
    }

    override fun handleEvents(event: PaymentsEvent) {
        when (event) {
            // Clears the select-all checkbox and emits NavigateBack, without fetching anything.
            PaymentsEvent.RefreshPayments -> {
                setState { copy(isSelectAllChecked = false) }
                setEffect { PaymentsEffect.Navigation.NavigateBack }
            }

            // This event starts the linking of the selected payments.
            PaymentsEvent.SelectAllPayments -> loadLinkPaymentsInfo()
            is PaymentsEvent.PaymentSelected -> onPaymentToggled(event)

            is PaymentsEvent.AudioPermissionResult -> {
                // Any permission result also ends the speech-search flag, whether or not
                // permission was granted.
                setState {
                    copy(
                        isSpeechSearchStarted = false,
                        audioPermission = if (event.isGranted) PermissionState.PERMISSION_GRANTED else PermissionState.PERMISSION_DENIED
                    )
                }
            }

            PaymentsEvent.DismissAudioPermission -> {
                // The query is reset to a decoded value, and the list is filtered again against
                // it.
                setState { copy(searchQuery = StringDecoder.decode("YN9YU")) }
                filterPayments()
            }

            is PaymentsEvent.SearchQueryChanged -> {
                setState { copy(searchQuery = event.searchString) }
                filterPayments()
            }

            is PaymentsEvent.SearchSubmitted -> {
                setState { copy(searchQuery = event.searchString) }
                filterPayments()
            }

            PaymentsEvent.StartSpeechSearch -> {
                setState { copy(isSpeechSearchStarted = true) }
            }

            // Passes true so that navigateBack can choose OpenReceipts when no link has failed.
            PaymentsEvent.ClearSearch -> navigateBack(true)
            is PaymentsEvent.SelectAllToggled -> setState { copy(isSelectAllChecked = event.state) }
            is PaymentsEvent.SpeechRecognizerToggled -> setState {
                copy(isSpeechRecognizerOn = event.state)
            }
        }
    }

    /**
     * Starts with loading off and empty lists; init then sets previousScreen and begins the first
     * load.
     */
    override fun setInitialState(): PaymentsState {
        return PaymentsState(
            isLoading = false,
            previousScreen = null,
            isLoadFailed = false,
            isLinkPaymentFailed = false,
            payments = emptyList(),
            filteredPayments = emptyList(),
            isSpeechSearchStarted = false,
            audioPermission = PermissionState.PERMISSION_NONE,
            isSpeechRecognizerOn = false,
            isSelectAllChecked = false,
            searchQuery = StringDecoder.decode("YN9Yc"),
            hasSelectedPayments = false
        )
    }
}
