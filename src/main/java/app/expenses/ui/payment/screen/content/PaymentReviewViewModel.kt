/*
 * Runs the payment review screen for one or more selected expenses. It loads the expenses and the
 * accounts that can pay them, tracks the amount entered per account on each expense, edits payee
 * addresses, attaches documents, records the agreement checkbox and submits the payment. UI events
 * arrive in handleEvents, which replaces the immutable ExpenseListState through setState copies
 * and sends navigation through setEffect. After amounts, deletions, selection, agreement or
 * addresses change, helpers recompute totals, the accounts shown for agreement and the submit
 * flag, in that order, because the submit flag reads amounts and flags that the earlier steps
 * write. Loading runs in viewModelScope in this order: expenses, then external accounts in
 * reimburse mode, then document thumbnails; flags for other screens are written into the
 * repositories.
 */
package app.expenses.ui.payment.screen.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import app.main.billing.expenses.result.filter.PaymentType
import com.finance.app.accountlinking.result.model.AccountLinkingState
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2 as BitmapProvider
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount as Account
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import accounts.AccountsProvider
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import app.main.AccountTypes.AccountType
import app.main.AccountTypes.PermissionState
import app.ui.common.ProfileValidator
import app.ui.contract.MviViewModel
import app.expenses.ui.MailingAddress as ProviderItem
import com.app.expenses.ui.payment.screen.content.PaymentContract.AccountBalance as AccountItem
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts as ExpenseAndAccounts
import com.example.app.ui.screens.expenses.payment.PaymentReviewContract.ExpenseEvent
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseScreenState as ExpenseListState
import com.example.app.ui.screens.expenses.payment.PaymentReviewContract.ScreenEffect
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Only analytics and savedStateHandle go to the base class. externalAccountsRepository is used
 * only to record that account linking was started from this screen.
 */
class PaymentReviewViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    internal val expensesUseCase:            ExpenseRepository,
    internal val externalAccountsUseCase:    ExternalAccountRepository,
    internal val accountUseCase:             AccountsProvider,
    internal val documentsUseCase:           DocumentsRepository,
    internal val bitmapProvider:             BitmapProvider,
    private val externalAccountsRepository:  ExternalAccountsRepository,
) : MviViewModel<ExpenseEvent, ExpenseListState, ScreenEffect>(
    analytics, savedStateHandle) {

    init {
        // The mode is stored once in state for the UI and for submit gating; loadExpenses and
        // other methods still ask expensesUseCase again each time.
        val reimburseMode = expensesUseCase.isReimburseMode()
        setState { copy(isReimburseMode = reimburseMode) }
        loadExpenses()
    }

    /**
     * Starts with nothing loaded, no sheet or dialog open, camera not available and permission not
     * yet asked. editingProviderForAccountId is compared with expense ids when a provider is
     * saved, and starts from a decoded constant.
     */
    override fun setInitialState(): ExpenseListState = ExpenseListState(
        expensesWithAccounts          = emptyList(),
        externalAccounts              = emptyList(),
        isLoading                     = false,
        isSubmitFailed                 = false,
        isServiceUnavailable                   = false,
        isIAgreeSelected              = false,
        isReimburseMode               = false,
        areMultipleExpenses           = false,
        totalAmount                   = 0.0,
        isSubmitAllowed                     = false,
        accountsForAgreement              = emptyList(),
        editingProviderForAccountId   = StringDecoder.decode("YNE5z"),
        tempProvider                  = null,
        isProviderStateListExpended   = false,
        isAddDocumentsBottomSheetOpen                   = false,
        expenseIdForAttachingDocument = null,
        isCameraAvailable             = false,
        cameraPermissionState         = PermissionState.PERMISSION_NONE,
        checkForCameraPermission           = false,
        showCameraPermissionRequiredDialog      = false,
        showCameraNotFoundDialog             = false,
        noExpenseIsEligible                 = false,
        expenseIdToBeDeleted          = null,
        deleteExpenseProviderName       = null,
        newExternalAccountAdded       = false,
    )

    override fun handleEvents(event: ExpenseEvent) {
        when (event) {
            // A non-null last added expense id makes this lambda turn selection mode off as a side
            // effect and go back to the expenses list; otherwise it is a plain back navigation.
            ExpenseEvent.BackClicked -> setEffect {
                if (expensesUseCase.getLastUserAddedExpenseId() != null) {
                    expensesUseCase.setSelectionMode(false)
                    ScreenEffect.NavigationEffect.BackToExpenses
                }
                else ScreenEffect.NavigationEffect.Back
            }

            is ExpenseEvent.ClaimSelected,
            ExpenseEvent.CloseAttachOptions,
            ExpenseEvent.AttachFromFiles,
            ExpenseEvent.AttachExistingDocuments,
            ExpenseEvent.TakePhoto -> handleAttachEvent(event)

            ExpenseEvent.CameraAvailable -> {
                // Only the UI's report sets this to true; nothing in this class sets it back to
                // false.
                setState { copy(isCameraAvailable = true) }
            }

            is ExpenseEvent.CameraPermissionResult -> setCameraPermission(event.isAllowed)

            ExpenseEvent.DismissPermissionDenied -> {
                setState { copy(showCameraPermissionRequiredDialog = false) }
            }

            ExpenseEvent.DismissCameraUnavailable -> {
                setState { copy(showCameraNotFoundDialog = false) }
            }

            ExpenseEvent.OpenAppSettings -> {
                // The permission dialog is closed first so it is not still showing when the user
                // returns from system settings.
                setState { copy(showCameraPermissionRequiredDialog = false) }
                setEffect { ScreenEffect.NavigationEffect.OpenAppSettings }
            }

            is ExpenseEvent.EditProvider -> {
                // first throws NoSuchElementException when no loaded expense has this id, so the
                // event must carry an id from expensesWithAccounts.
                val matched = viewState.value.expensesWithAccounts.first {
                    it.expense.expenseId == event.expenseId
                }
                // The payee name wins and the provider name is the fallback: payee "" and provider
                // "Dr A" gives "Dr A".
                val name = matched.expense.payeeName.ifEmpty { matched.expense.provider.name }
                // tempProvider is a draft that the Set* events edit; it reaches the expense only
                // on SaveProvider. This first completeness check skips state and zip format, which
                // validateTempProvider checks once a field is edited.
                setState {
                    copy(
                        editingProviderForAccountId = matched.expense.expenseId,
                        tempProvider = ProviderItem(
                            name          = name,
                            street1       = matched.expense.payeeStreet1,
                            street2       = matched.expense.payeeStreet2,
                            city          = matched.expense.payeeCity,
                            state         = matched.expense.payeeState,
                            zipCode       = matched.expense.payeeZip,
                            accountNumber = matched.expense.provider.accountNumber,
                            isIncompleteAddress = name.isEmpty() ||
                                            matched.expense.payeeStreet1.isEmpty() ||
                                            matched.expense.payeeCity.isEmpty() ||
                                            matched.expense.payeeZip.isEmpty()
                        )
                    )
                }
            }

            is ExpenseEvent.SetSelected -> {
                setState { copy(isIAgreeSelected = event.isSelected) }
                // The agreement checkbox is one of the inputs of the submit rule, so the flag is
                // recomputed at once.
                updateSubmitEnabled()
            }

            ExpenseEvent.SubmitPayment -> submitPayment()

            is ExpenseEvent.DeleteExpense -> {
                // Only the provider name for the confirmation dialog is captured here. The expense
                // stays in the list until ConfirmDelete; DismissDeleteDialog clears both fields.
                val name = viewState.value.expensesWithAccounts.first {
                    it.expense.expenseId == event.expenseId
                }.expense.provider.name
                setState {
                    copy(expenseIdToBeDeleted    = event.expenseId,
                         deleteExpenseProviderName = name)
                }
            }

            is ExpenseEvent.DismissDeleteDialog -> {
                setState {
                    copy(expenseIdToBeDeleted    = null,
                         deleteExpenseProviderName = null)
                }
            }

            is ExpenseEvent.ConfirmDelete -> {
                // The expense is removed first, so the total and agreement accounts come from the
                // remaining expenses; the submit flag comes last because it depends on them.
                removeExpense()
                updateEligibleAccounts()
                updateSubmitEnabled()
            }

            is ExpenseEvent.ExitSelection -> {
                // Leaving selection mode before navigating makes the expenses list start out of
                // selection.
                expensesUseCase.setSelectionMode(false)
                setEffect { ScreenEffect.NavigationEffect.BackToExpenses }
            }

            is ExpenseEvent.ExternalAccountSelected -> selectExternalAccount(event)

            is ExpenseEvent.AmountEntered -> {
                // The amount is first checked against the account's own balance on this expense,
                // then spread across every expense that uses the same account, then totals are
                // summed, then submit is rechecked. Each step reads the state the previous step
                // wrote.
                updateExpensesForAccount(event)
                updateAccountAmounts(event)
                updateEligibleAccounts()
                updateSubmitEnabled()
            }

            is ExpenseEvent.SetExpenseAccountNumber -> {
                // Only the matching expense gets the new provider account number; the list is
                // rebuilt because state holds immutable copies.
                val list = viewState.value.expensesWithAccounts.toMutableList()
                list.forEachIndexed { index, item ->
                    if (item.expense.expenseId == event.expenseId) {
                        list[index] = item.copy(expense = item.expense.copy(
                            provider = item.expense.provider.copy(
                                accountNumber = event.accountNumber)))
                    }
                }
                setState { copy(expensesWithAccounts = list.toList()) }
            }

            ExpenseEvent.CancelProviderEdit -> {
                // The draft is dropped without touching the expense, so the payee fields keep
                // their last saved values.
                setState {
                    copy(editingProviderForAccountId = StringDecoder.decode("YNE5M"),
                         tempProvider                = null)
                }
            }

            ExpenseEvent.ToggleStateList -> {
                setState { copy(isProviderStateListExpended = !isProviderStateListExpended) }
            }

            is ExpenseEvent.SetCity      -> {
                // tempProvider?.copy leaves the draft null when no provider is being edited.
                // validateTempProvider reads the draft back from viewState, so it runs after the
                // field is set.
                setState { copy(tempProvider = tempProvider?.copy(city = event.city)) }
                validateTempProvider()
            }

            is ExpenseEvent.SetName      -> {
                setState { copy(tempProvider = tempProvider?.copy(name = event.name)) }
                validateTempProvider()
            }

            is ExpenseEvent.SetState     -> {
                setState { copy(tempProvider = tempProvider?.copy(state = event.state)) }
                validateTempProvider()
            }

            is ExpenseEvent.SetStreet1   -> {
                setState { copy(tempProvider = tempProvider?.copy(street1 = event.street1)) }
                validateTempProvider()
            }

            is ExpenseEvent.SetStreet2   -> {
                // Street 2 is optional, so it is not validated and cannot change
                // isIncompleteAddress.
                setState { copy(tempProvider = tempProvider?.copy(street2 = event.street2)) }
            }

            is ExpenseEvent.SetZip       -> {
                setState { copy(tempProvider = tempProvider?.copy(zipCode = event.zip)) }
                validateTempProvider()
            }

            // The draft's address goes into the payee fields of the expense being edited. The
            // draft's accountNumber is not copied; SetExpenseAccountNumber sets that.
            ExpenseEvent.SaveProvider -> {
                val list = viewState.value.expensesWithAccounts.toMutableList()
                list.forEachIndexed { index, item ->
                    if (item.expense.expenseId == viewState.value.editingProviderForAccountId) {
                        // Evaluated only for the matching expense; the !! throws if SaveProvider
                        // arrives while no draft exists.
                        val provider = viewState.value.tempProvider!!
                        list[index] = item.copy(expense = item.expense.copy(
                            payeeName    = provider.name,
                            payeeStreet1 = provider.street1,
                            payeeStreet2 = provider.street2,
                            payeeState   = provider.state,
                            payeeCity    = provider.city,
                            payeeZip     = provider.zipCode,
                            isPayeeAddressIncomplete = false,
                        ))
                    }
                }
                setState {
                    copy(expensesWithAccounts        = list,
                         editingProviderForAccountId = StringDecoder.decode("YNE5y"),
                         tempProvider                = null)
                }
                // Saving clears isPayeeAddressIncomplete, and outside reimburse mode that flag
                // gates submit, so the flag is recomputed.
                updateSubmitEnabled()
            }

            ExpenseEvent.AddExternalAccount -> {
                // The two repository flags mark the account-linking flow as started from expenses.
                // newExternalAccountAdded makes the next ScreenResumed reload external accounts.
                expensesUseCase.setAddAccountFromExpenses(true)
                externalAccountsRepository.saveExternalAccountsData(
                    AccountLinkingState(isFromExpenses = true))
                setState { copy(newExternalAccountAdded = true) }
                setEffect { ScreenEffect.NavigationEffect.OpenAddExternalAccount }
            }

            is ExpenseEvent.ViewDocument -> {
                // The viewer reads this attachment from the documents repository, so it must be
                // set before the navigation effect.
                documentsUseCase.viewDocumentInfo = DocumentAttachment(
                    id         = event.document.itemId,
                    isPdf      = event.document.isPdf,
                    attachedExpenseId = event.expenseId,
                    startedFromLocation = DocumentSource.EXPENSE_PAY)

                setEffect { ScreenEffect.NavigationEffect.OpenDocumentViewer }
            }

            ExpenseEvent.ScreenResumed -> {
                // The flag is cleared before reloading, so later resumes do not reload again until
                // another account is added.
                if (viewState.value.newExternalAccountAdded) {
                    setState { copy(newExternalAccountAdded = false) }
                    loadExternalAccounts()
                }
            }
        }
    }

    // Events of the attach-document options sheet
    private fun handleAttachEvent(event: ExpenseEvent) {
        // The parameter is the whole ExpenseEvent type, so the else branch is required for the
        // when to be exhaustive.
        when (event) {
            is ExpenseEvent.ClaimSelected -> {
                // The analytics action name depends on reimburse or pay mode. Opening the sheet
                // stores claimId as the expense that documents will attach to.
                analytics.startCustomAction(
                    if (viewState.value.isReimburseMode) StringDecoder.decode("YNE5O")
                    else StringDecoder.decode("YNE5b"),
                    true)
                setClaimOpen(true, event.claimId)
            }
            ExpenseEvent.CloseAttachOptions      -> setClaimOpen(false)
            ExpenseEvent.AttachFromFiles         -> attachFromFiles()
            ExpenseEvent.AttachExistingDocuments -> attachExistingDocuments()
            ExpenseEvent.TakePhoto               -> onCameraRequested()
            else -> {}
        }
    }

    private fun onCameraRequested() {
        // There are three outcomes: no camera shows the not-found dialog; a camera without granted
        // permission (none or denied) asks the UI to request permission; granted permission opens
        // the camera directly.
        if (viewState.value.isCameraAvailable)
            if (viewState.value.cameraPermissionState == PermissionState.PERMISSION_GRANTED) openCamera()
            else {
                setState { copy(checkForCameraPermission = true) }
            }
        else setState { copy(showCameraNotFoundDialog = true) }
    }

    private fun setCameraPermission(isAllowed: Boolean) {
        setState {
            // A denial records PERMISSION_DENIED and shows the permission-required dialog; a grant
            // opens the camera at once. Both clear the pending request.
            copy(cameraPermissionState = if (isAllowed) PermissionState.PERMISSION_GRANTED
            else PermissionState.PERMISSION_DENIED,
                checkForCameraPermission      = false,
                showCameraPermissionRequiredDialog = !isAllowed)
        }
        if (isAllowed) openCamera()
    }

    private fun openCamera() {
        // This must run before setClaimOpen(false), which also resets
        // expenseIdForAttachingDocument to null, and this method reads that id.
        saveDocumentPreviousScreen()
        setClaimOpen(false)

        // True makes the details screen attach from the camera; attachFromFiles sets false for the
        // same screen.
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = true

        analytics.startCustomAction(
            if (viewState.value.isReimburseMode) StringDecoder.decode("YNE5X")
            else StringDecoder.decode("YNE51"),
            true)

        setEffect { ScreenEffect.NavigationEffect.OpenDocumentEnterDetails }
    }

    private fun attachFromFiles() {
        saveDocumentPreviousScreen()
        setClaimOpen(false)

        // Same flow as openCamera, but the details screen is put in file mode instead of camera
        // mode.
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = false

        analytics.startCustomAction(
            if (viewState.value.isReimburseMode) StringDecoder.decode("YNE59")
            else StringDecoder.decode("YNE5f"),
            true)
        setEffect { ScreenEffect.NavigationEffect.OpenDocumentEnterDetails }
    }

    private fun attachExistingDocuments() {
        saveDocumentPreviousScreen()
        // No attach-mode flag is set because this path opens the documents list, not the details
        // screen.
        setClaimOpen(false)

        analytics.startCustomAction(
            if (viewState.value.isReimburseMode) StringDecoder.decode("YNE5E")
            else StringDecoder.decode("YNE5w"),
            true)
        setEffect { ScreenEffect.NavigationEffect.OpenDocuments }
    }

    private fun saveDocumentPreviousScreen() {
        with(viewState.value) {
            // The ids of documents already linked to the target expense are passed on. The list is
            // empty when no expense matches, which includes a null target id.
            documentsUseCase.attachDocumentsPreviousScreen = DocumentLinkArgs(
                previousScreen = PreviousScreen.PAY_EXPENSE,
                claimId        = expenseIdForAttachingDocument,
                documentIdsAlreadyLinked = expensesWithAccounts
                    .find   { it.expense.expenseId == expenseIdForAttachingDocument }
                    ?.expense?.linkedDocuments
                    ?.map   { it.itemId }
                    ?: emptyList())
        }
    }

    private fun setClaimOpen(
        isOpen:  Boolean,
        claimId: String? = null) = setState {
        // claimId defaults to null, so closing the sheet also forgets which expense documents were
        // for.
        copy(
            isAddDocumentsBottomSheetOpen                   = isOpen,
            expenseIdForAttachingDocument = claimId)
    }

    private fun loadExpenses() {
        viewModelScope.launch {
            // isLoading is cleared at the end of this coroutine on success and on failure. On
            // success it is cleared only after the thumbnails have loaded, because
            // loadLinkedDocuments suspends here.
            setState { copy(isLoading = true) }

            val expenses = expensesUseCase.getExpensesDetails()
            if (expenses is ApiResult.ApiSuccess) {
                val list  = expenses.data
                val items = accountUseCase.getAllAccounts().toMutableList()

                // The HSA account is only offered while there is an amount available to accelerate
                val hsaAccount = items.find {
                    it.accountType == AccountType.HSA.value &&
                            isPositiveAmount(accountUseCase.getAvailableToAccelerate().toString())
                }
                val hsaUi = if (hsaAccount != null)
                    accountUseCase.updateHsaAccountWithEligibleExpenses(hsaAccount)
                else null

                // HSA is not in isEligibleAccount's type set, so this filter drops it and it is
                // added once at the end. A null accountType makes the !! throw.
                val accounts = items
                    .filter { account ->
                        isEligibleAccount(
                            type    = account.accountType!!,
                            balance = accountBalance(account).toString())
                    }
                    .toMutableList()
                    .map { accountUseCase.updateAccountWithEligibleExpenses(it) }
                    .toMutableList()
                if (hsaUi != null) accounts.add(hsaUi)

                val mapped = ExpenseMapper.mapToExpensesUI(
                    list,
                    accounts,
                    accountUseCase.getAvailableToAccelerate(),
                    expensesUseCase.isReimburseMode())

                setState {
                    copy(
                        expensesWithAccounts = mapped,
                        areMultipleExpenses  = mapped.size > 1,
                        noExpenseIsEligible        = mapped.all {
                            it.accounts.isEmpty()
                        }
                    )
                }
                // External accounts load in their own coroutine, which sets isLoading on its own,
                // while thumbnails load inside this one.
                if (expensesUseCase.isReimburseMode()) loadExternalAccounts()
                loadLinkedDocuments()
            }

            if (expenses is ApiResult.ApiFailure) {
                expenses.error
                // Any failure to load the expenses shows the service-unavailable state and no
                // accounts are queried.
                setState { copy(isServiceUnavailable = true) }
            }
            setState { copy(isLoading = false) }
        }
    }

    internal fun paymentTypeFor(expensesWithAccounts: List<ExpenseAndAccounts>): PaymentType {
        // It looks for an account of an eligible type with a positive entered amount. Outside
        // reimburse mode, FSA "10" on any expense gives RaPayment; amounts only on HSA give
        // HsaPayment.
        val isHraElg = expensesWithAccounts.any { item ->
            item.accounts.any {
                isEligibleAccount(type = it.accountType, balance = it.enteredBalance)
            }
        }
        return if (expensesUseCase.isReimburseMode())
            if (isHraElg) PaymentType.RaReimbursement
            else PaymentType.HsaReimbursement
        else if (isHraElg) PaymentType.RaPayment
             else PaymentType.HsaPayment
    }

    internal fun isPositiveAmount(amount: String): Boolean =
        try {
            // An empty string counts as "0". "abc" gives false through the catch, "-5" and "0"
            // give false, and "0.01" gives true.
            amount.ifEmpty { "0" }.toDouble() > 0.0
        } catch (e: NumberFormatException) {
            false
        }

    /**
     * HSA is excluded here and handled separately through available-to-accelerate; any other type
     * not listed is never eligible.
     */
    internal fun isEligibleAccount(type: Int, balance: String) =
        (type == AccountType.HRA.value ||
         type == AccountType.DCRA.value ||
         type == AccountType.FSA.value  ||
         type == AccountType.LPFSA.value||
         type == AccountType.LSA.value)
         && isPositiveAmount(balance)

    internal fun accountBalance(account: Account): Double =
        if (account.accountType == AccountType.HSA.value) accountUseCase.getAvailableToAccelerate()
        else account.balance ?: 0.0

    private fun validateTempProvider() {
        val provider = viewState.value.tempProvider
        if (provider != null) {
            // Stricter than the check in EditProvider: state must be filled in and
            // ProfileValidator must accept the zip format.
            val hasErrors = provider.name.isEmpty()    ||
                            provider.street1.isEmpty() ||
                            provider.city.isEmpty()    ||
                            provider.state.isEmpty()   ||
                            provider.zipCode.isEmpty() ||
                            !ProfileValidator.isZipCodeValid(provider.zipCode)

            setState { copy(tempProvider = provider.copy(isIncompleteAddress = hasErrors)) }
        }
    }

    private fun updateEligibleAccounts() {
        // The total is recomputed only with more than one expense; with a single expense
        // totalAmount keeps its previous value. Example: "50" and "20" for account A on two
        // expenses give 70.0.
        if (viewState.value.expensesWithAccounts.size > 1) {
            viewState
                .value
                .expensesWithAccounts
                .sumOf { item ->
                    item.accounts
                        .filter { isPositiveAmount(it.enteredBalance) }
                        .sumOf  { it.enteredBalance.toDouble() }
                }
                .also {
                    setState { copy(totalAmount = it) }
                }
        }
        viewState
            .value
            .expensesWithAccounts
            .flatMap { item ->
                item.accounts.filter { isPositiveAmount(it.enteredBalance) }
            }
            .also {
                // distinct uses item equality, so one account with different amounts on two
                // expenses appears twice.
                setState { copy(accountsForAgreement = it.distinct()) }
            }
    }

    private fun updateSubmitEnabled() {
        val hasAgreement = viewState.value.isIAgreeSelected
        // Outside reimburse mode no external account is needed; in reimburse mode one must be
        // selected.
        val hasSelection = !viewState.value.isReimburseMode ||
                           viewState.value.externalAccounts.any { it.isSelected }
        val agreedSelect = hasAgreement && hasSelection

        val expensesWithAccounts = viewState.value.expensesWithAccounts
        val hasAccounts   = expensesWithAccounts.any { it.accounts.isNotEmpty() }
        val hasNoAccounts = expensesWithAccounts.all { it.accounts.isEmpty() }
        // An expense with no accounts does not block submit. Otherwise it needs at least one
        // positive amount and, when paying a provider, a complete payee address unless the expense
        // is private.
        val hasValidAccounts = expensesWithAccounts.all { item ->
            item.accounts.isEmpty() || ((expensesUseCase.isReimburseMode() ||
                item.expense.isPrivate || !item.expense.isPayeeAddressIncomplete) &&
                item.accounts.any { isPositiveAmount(it.enteredBalance) })
        }
        // Any exceeds-amount flag, set when an HRA or LSA entry is above the unpaid amount, blocks
        // submit.
        val isNoOverflow  = !expensesWithAccounts.any { item ->
            item.accounts.any { it.showExceedsAmount }
        }
        // Example in pay mode: agreement checked, one expense with FSA "20" and a complete
        // address, no exceeds flag, gives true; unchecking the agreement gives false.
        val enbPymt       = hasAccounts && hasValidAccounts && agreedSelect && isNoOverflow

        setState { copy(isSubmitAllowed = enbPymt, noExpenseIsEligible = hasNoAccounts) }
    }

    private fun updateExpensesForAccount(event: ExpenseEvent.AmountEntered) {
        // Only the expense named by the event is rewritten; all other items are kept as they are.
        viewState
            .value
            .expensesWithAccounts
            .map { item ->
                item.takeIf { it.expense.expenseId == event.expenseId }
                    ?.copy(
                        accounts = item.accounts.map { account ->
                            updateAccountForEvent(account, event)
                        }
                    ) ?: item
            }
            .also { setState { copy(expensesWithAccounts = it) } }
    }

    private fun updateAccountForEvent(account: AccountItem, event: ExpenseEvent.AmountEntered): AccountItem {
        // Only the account named by the event changes; the other accounts of the expense are
        // returned unchanged.
        if (account.accountId != event.accountId) return account

        val exceedsUnpaid = exceedsUnpaidAmount(account, event)
        var showAmountAdjusted = account.showAmountAdjusted

        // Input that does not parse counts as 0, passes this check and is stored as typed.
        // Example: balance 100 and input "150" is too high, so the amount becomes 100 formatted
        // with the decoded pattern.
        val isValidInput = (event.amount.toDoubleOrNull() ?: 0.0) <= account.availableBalance
        val amount = when {
            isValidInput -> event.amount
            // When the balance is zero, any positive entry is replaced by a decoded constant and
            // no adjusted hint is shown.
            account.availableBalance == 0.0 -> StringDecoder.decode("YNE5I")
            else -> {
                // The adjusted hint is shown only when the amount was capped for balance and not
                // also flagged as above the unpaid amount.
                showAmountAdjusted = !exceedsUnpaid
                String.format(
                    StringDecoder.decode("YNE5c"),
                    account.availableBalance)
            }
        }

        // An amount that does not parse leaves the full balance remaining.
        val remainingBalance = account.availableBalance - (amount.toDoubleOrNull() ?: 0.0)

        return account.copy(enteredBalance = amount,
            availableAfterPay   = remainingBalance,
            showAmountAdjusted = showAmountAdjusted,
            showExceedsAmount  = exceedsUnpaid)
    }

    // HRA and LSA payments may not exceed the unpaid amount of the expense
    private fun exceedsUnpaidAmount(account: AccountItem, event: ExpenseEvent.AmountEntered): Boolean {
        // If the event's expense is not in the list, nothing is flagged. Example: HRA, unpaid 40,
        // input 50 gives true.
        val item = viewState
            .value
            .expensesWithAccounts
            .find { it.expense.expenseId == event.expenseId }
            ?: return false
        return account.accountType in setOf(
            AccountType.HRA.value,
            AccountType.LSA.value) &&
            (event.amount.toDoubleOrNull() ?: 0.0) > item.expense.unpaidAmount
    }

    private fun updateAccountAmounts(event: ExpenseEvent.AmountEntered) {
        // Both sums are taken from state after updateExpensesForAccount, so the new entry is
        // already included.
        val selectedAccAmount  = totalEnteredBalanceFor(event.accountId)
        val otherExpenseAmount = sumOtherAccountBalances(event)

        viewState
            .value
            .expensesWithAccounts
            .map { item ->
                item.copy(
                    accounts = item.accounts.map { account ->
                        if (account.accountId == event.accountId)
                            recalculateAccount(
                                accountUI        = account,
                                event            = event,
                                totalInputAmount = selectedAccAmount,
                                otherAmounts     = otherExpenseAmount,
                                currentExpenseId = item.expense.expenseId)
                        else account
                    }
                )
            }
            .also { setState { copy(expensesWithAccounts = it) } }
    }

    private fun recalculateAccount(
        accountUI: AccountItem,
        event: ExpenseEvent.AmountEntered,
        totalInputAmount: Double,
        otherAmounts: Double,
        currentExpenseId: String): AccountItem {
        // When the account's total across all expenses is above its balance, only the edited
        // expense is lowered to the balance minus the other expenses' amounts and the rest stay.
        // Example: balance 100, another expense 30, entry 90, total 120, so this expense gets
        // "70.0" and remaining 0.0.
        val (newEnteredBalance, newRemainingBalance) =
            if (totalInputAmount > accountUI.availableBalance) {
                (if (event.expenseId == currentExpenseId)
                    (accountUI.availableBalance - otherAmounts).toString()
                else accountUI.enteredBalance) to 0.0
            } else {
                // Otherwise each expense's copy of the account shows the same remaining amount,
                // the balance minus the total.
                accountUI.enteredBalance to accountUI.availableBalance - totalInputAmount
            }
        val showAmountAdjusted = when {
            // first throws when the event's expense is missing. An HRA or LSA entry above the
            // unpaid amount hides the adjusted hint; otherwise the hint shows once the total
            // reaches the balance.
            accountUI.accountType in setOf(
                AccountType.HRA.value,
                AccountType.LSA.value) &&
                (event.amount.toDoubleOrNull() ?: 0.0) > viewState.value
                    .expensesWithAccounts
                    .first { it.expense.expenseId == event.expenseId }
                    .expense.unpaidAmount -> false
            else -> totalInputAmount >= accountUI.availableBalance
        }
        return accountUI.copy(
            enteredBalance     = newEnteredBalance,
            availableAfterPay   = newRemainingBalance,
            showAmountAdjusted = showAmountAdjusted
        )
    }

    /**
     * It sums this account's amounts on every other expense; text that does not parse counts as
     * 0.0.
     */
    private fun sumOtherAccountBalances(event: ExpenseEvent.AmountEntered): Double =
        viewState
            .value
            .expensesWithAccounts
            .filter { it.expense.expenseId != event.expenseId }
            .flatMap { it.accounts }
            .filter {
                it.accountId == event.accountId
            }
            .sumOf { account -> account.enteredBalance.toDoubleOrNull() ?: 0.0 }

    /**
     * An expense without this account, or with text that does not parse, adds 0.0.
     */
    private fun totalEnteredBalanceFor(accountId: String): Double =
        viewState
            .value
            .expensesWithAccounts
            .sumOf { item ->
                item.accounts.find { it.accountId == accountId }
                    ?.enteredBalance?.toDoubleOrNull() ?: 0.0
            }

    private fun selectExternalAccount(event: ExpenseEvent.ExternalAccountSelected) {
        val accounts = viewState
            .value
            .externalAccounts
            .map {
                // This is single selection: only the matching id is selected. An unknown id leaves
                // none selected, which blocks submit in reimburse mode.
                it.copy(isSelected = it.paymentAuthorizationId ==
                        event.paymentAuthorizationId)
            }
        setState {
            copy(
                externalAccounts    = accounts.toList(),
                areMultipleExpenses = expensesWithAccounts.size > 1,
            )
        }
        updateSubmitEnabled()
    }

    internal fun loadExternalAccounts() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            val result = externalAccountsUseCase.getExternalAccounts()
            if (result is ApiResult.ApiSuccess) {
                // Only accounts that explicitly allow reimbursements are kept; a null flag
                // excludes an account.
                val data = result.data
                    .filter { it.canBeUsedForReimbursements == true }
                setState {
                    copy(externalAccounts = ExpenseMapper.mapToExternalAccountsUI(data)
                        .mapIndexed { index, account ->
                            account.copy(isSelected = index == 0)
                        })
                }
            }

            if (result is ApiResult.ApiFailure) {
                result.error
                // A failure here also shows the service-unavailable state, as an expense loading
                // failure does.
                setState { copy(isServiceUnavailable = true) }
            }
            setState { copy(isLoading = false) }
        }
    }

    // Loads the thumbnails of every linked document in parallel, one expense at a time
    internal suspend fun loadLinkedDocuments() {
        // It works on a snapshot of the list and writes the result once at the end, so changes
        // made to expensesWithAccounts in the meantime are replaced by this write.
        val list = viewState.value.expensesWithAccounts.toMutableList()
        list.forEachIndexed { index, item ->
            val docs = item.expense.linkedDocuments.toMutableList()
            // Each job gets the mutable docs list and its own index. docs is copied into the
            // expense only after awaitAll.
            docs.mapIndexed { docIndex, document ->
                viewModelScope.async(
                    block = LoadThumbnailCoroutine(document, this, docs, docIndex))
            }
                .awaitAll()
            list[index] = list[index].copy(
                expense = item.expense.copy(
                    linkedDocuments = docs.toList()))
        }
        setState { copy(expensesWithAccounts = list.toList()) }
    }

    private fun submitPayment() {
        viewModelScope.launch {
            setState { copy(isLoading = true, isSubmitFailed = false) }
            // In reimburse mode first throws if no external account is selected; the submit flag
            // requires one in that mode. Pay mode uses a decoded constant as the id.
            val authId = if (expensesUseCase.isReimburseMode())
                viewState
                    .value
                    .externalAccounts
                    .first { it.isSelected }
                    .paymentAuthorizationId
            else StringDecoder.decode("YNE0L")

            val list = viewState.value.expensesWithAccounts.toMutableList()
            // Accounts without a positive amount are dropped, so only funded accounts reach the
            // payment items and paymentTypeFor.
            list.forEachIndexed { index, _ ->
                list[index] = list[index].copy(
                    accounts = list[index]
                        .accounts
                        .filter { isPositiveAmount(it.enteredBalance) }
                )
            }
            val items = ExpenseMapper.mapToPaymentItemDTO(
                list,
                authId,
                expensesUseCase.isReimburseMode(),
                expensesUseCase.getDateOfToday(StringDecoder.decode("YNE0X")))

            val result = expensesUseCase.submitPayment(items)
            if (result is ApiResult.ApiSuccess) {
                result.data
                // On success, selection mode is turned off and the payment type is recorded before
                // navigating to the confirmation.
                expensesUseCase.setSelectionMode(false)
                expensesUseCase.setSubmittedPaymentType(paymentTypeFor(list))
                setEffect {
                    ScreenEffect.NavigationEffect.PaymentSubmitted
                }
            }

            if (result is ApiResult.ApiFailure) {
                result.error
                // isSubmitFailed was reset at the start, so it reflects only this attempt;
                // isLoading is cleared in both cases.
                setState { copy(isSubmitFailed = true) }
            }
            setState { copy(isLoading = false) }
        }
    }

    private fun removeExpense() {
        val list = viewState.value.expensesWithAccounts.toMutableList()
        // first throws when expenseIdToBeDeleted does not match any expense, including when it is
        // null, so this needs a prior DeleteExpense. Only the first match is removed.
        list.remove(list.first { item ->
            item.expense.expenseId == viewState.value.expenseIdToBeDeleted
        })
        setState {
            // Clearing the id and name closes the delete dialog; areMultipleExpenses follows the
            // new count.
            copy(expensesWithAccounts    = list.toList(),
                 areMultipleExpenses     = list.size > 1,
                 expenseIdToBeDeleted    = null,
                 deleteExpenseProviderName = null
            )
        }
    }
}
