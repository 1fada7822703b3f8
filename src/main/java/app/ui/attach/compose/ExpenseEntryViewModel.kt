/*
 * Drives the new-expense entry form by holding one ExpenseFormState, updating it from
 * ExpenseClaimAction events in handleEvents, and emitting ExpenseClaimBottomSheetEvent effects to
 * move between sheets. On creation it sets today's date and the mode flags, then loads member
 * info. That load fills providers, expense types and dependents, then restores any saved draft,
 * which may load linked documents and their thumbnails. The camera, gallery and file flows all
 * write the form to the expense repository as a draft first, so restoreDraftExpense can refill it
 * later. Saving runs ExpenseSaveAction in viewModelScope with a state snapshot, and
 * finishSaveExpense picks the next screen.
 */
package app.ui.attach.compose

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import app.main.billing.expenses.result.filter.ExpenseForm
import app.main.billing.expenses.result.filter.PayeeAddress
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.shared.result.providers.ImageLoader2
import app.main.AccountTypes.AccountType
import app.main.AccountTypes.PermissionState
import app.format.DateFormatHelper
import app.format.FilterInputHelper
import app.account.translation.DocumentListItemMapper
import app.account.service.AccountService
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.ui.contract.MviViewModel
import app.expenses.ui.ExpenseItemMapper
import app.expenses.ui.MailingAddress
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimAction
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimAction.*
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimNavigationEvent
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimNavigationEvent.ExpenseClaimBottomSheetEvent
import app.ui.attach.compose.ExpenseClaimModels.ExpenseFormState
import app.ui.common.ProfileValidator
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Members marked internal are visible to other code in the module, such as the ExpenseSaveAction
 * and DocumentThumbnailLoader blocks, which are handed this instance.
 */
class ExpenseEntryViewModel(
    internal val profileRepository: MemberProfileRepository,
    internal val expensesUseCase: ExpenseRepository,
    private val timeRepository: DateHelper,
    internal val documentsUseCase: DocumentsRepository,
    internal val bitmapProvider: ImageLoader2,
    private val accountsRepository: AccountService,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ExpenseClaimAction, ExpenseFormState, ExpenseClaimNavigationEvent>(
    analytics, savedStateHandle
) {

    /**
     * Every list starts empty and every flag false. Submit therefore stays disabled until
     * updateSubmitEnabled runs after the required fields are filled.
     */
    override fun setInitialState(): ExpenseFormState {
        return ExpenseFormState(
            totalExpenseAmount = StringDecoder.decode("YNfFM"),
            isTotalExpenseAmountBlank = false,
            selectedProvider = StringDecoder.decode("YNfFm"),
            availableProviders = emptyList(),
            showErrorEnteredProvider = false,
            showAddNewProvider = false,
            dateOfService = StringDecoder.decode("YNfFV"),
            endDateOfService = StringDecoder.decode("YNfFi"),
            selectedExpenseType = StringDecoder.decode("YNfFu"),
            expenseTypes = emptyList(),
            showExpandedExpenseTypes = false,
            selectedRecipient = StringDecoder.decode("YNfFB"),
            dependents = emptyList(),
            showExpandedRecipientList = false,
            accountNumberWithProvider = StringDecoder.decode("YNfFn"),
            note = StringDecoder.decode("YNfFp"),
            claimPayees = emptyList(),
            linkedDocuments = emptyList(),
            isLoading = false,
            isError = false,
            showExpandedProviderList = false,
            showExpandedAddProviderStateList = false,
            tempProvider = MailingAddress(),
            provider = MailingAddress(),
            newExpenseWasSaved = false,
            isReimburseMode = false,
            isAttachNewExpenseToDocument = false,
            isSubmitEnabled = false,
            isAttachSheetOpen = false,
            isCameraAvailable = false,
            cameraPermissionState = PermissionState.PERMISSION_NONE,
            isCameraPermissionRequested = false,
            showPermissionDeniedDialog = false,
            isCameraUnavailable = false
        )
    }

    /**
     * Replaces the initial date with today's date in the given format. It reads both mode flags
     * from the repository once, so later repository changes do not reach this state.
     */
    init {
        setState {
            copy(
                dateOfService = DateFormatHelper.getDateWithFormat(
                    timeRepository.getLocalDateOfToday().toString(), StringDecoder.decode("YNf66")
                ),
                isReimburseMode = expensesUseCase.isReimburseMode(),
                isAttachNewExpenseToDocument = expensesUseCase.isAttachNewExpenseToDocument()
            )
        }
        // loadMemberInfo suspends, so it is launched. It runs after the synchronous setState
        // above, which means a restored draft with a non-empty date overwrites today's date.
        viewModelScope.launch {
            loadMemberInfo()
        }
    }

    /**
     * Each action maps to a state change, an effect, or a helper call. Several field edits are
     * followed by updateSubmitEnabled or validateTempProvider, which read the state just written.
     */
    override fun handleEvents(event: ExpenseClaimAction) {
        when (event) {
            is AmountChanged -> {
                // The blank flag uses isEmpty, so an amount of only spaces does not count as blank
                // here, while saveNewProvider recomputes the flag with isBlank.
                setState {
                    copy(
                        totalExpenseAmount = event.amount,
                        isTotalExpenseAmountBlank = event.amount.isEmpty()
                    )
                }
                updateSubmitEnabled()
            }

            is ProviderNameChanged -> {
                setState {
                    copy(
                        tempProvider = tempProvider.copy(
                            name = event.providerName
                        )
                    )
                }
                // Only the fields that validateTempProvider checks trigger validation. The street2
                // and account-number edits below skip it.
                validateTempProvider()

            }

            is DateChanged -> {
                setState { copy(dateOfService = event.date) }
                // Only a start-date change triggers the order check, and only when an end date
                // exists. Setting the end date alone is never checked.
                if (viewState.value.endDateOfService.isNotEmpty()) {
                    validateServiceDates()
                }
            }

            is EndDateChanged -> setState { copy(endDateOfService = event.endDate) }
            is BillingAddressChanged -> {
                setState { copy(tempProvider = tempProvider.copy(street1 = event.billingAddress)) }
                validateTempProvider()
            }

            is ZipCodeChanged -> {
                setState { copy(tempProvider = tempProvider.copy(zipCode = event.zipCode)) }
                validateTempProvider()
            }

            is ExpenseTypeChanged -> {
                setState { copy(selectedExpenseType = event.expenseType) }
                updateSubmitEnabled()
            }

            is RecipientChanged -> {
                setState { copy(selectedRecipient = event.recipient) }
                updateSubmitEnabled()
            }

            is AccountNumberChanged -> {
                setState { copy(accountNumberWithProvider = event.accountNumber) }
            }

            is BillingAddressSecondChanged -> {
                setState { copy(tempProvider = tempProvider.copy(street2 = event.billingAddressSecond)) }
            }

            is CityChanged -> {
                setState { copy(tempProvider = tempProvider.copy(city = event.city)) }
                validateTempProvider()
            }

            is StateChanged -> {
                setState { copy(tempProvider = tempProvider.copy(state = event.state)) }
                validateTempProvider()
            }

            is InputChanged -> {
                // Shows the error only when no known provider name contains the filtered input,
                // ignoring case. Example: with providers ["Clinic A"], typing "clin" raises no
                // error, and typing "xyz" does. An equal name also contains the input, so
                // equalsInput only repeats that check.
                setState {
                    val containsInput = availableProviders.any { providerName ->
                        providerName != null && providerName.contains(
                            FilterInputHelper.filterOutStrings(event.input), ignoreCase = true
                        )
                    }
                    val equalsInput = availableProviders.any { providerName ->
                        providerName.equals(FilterInputHelper.filterOutStrings(event.input), ignoreCase = true)
                    }
                    copy(
                        selectedProvider = event.input,
                        showErrorEnteredProvider = !containsInput && !equalsInput
                    )
                }
                updateSubmitEnabled()
            }

            is NoteChanged -> setState { copy(note = event.note) }
            is DocumentLinked -> {
                // Stores the attachment on the documents repository, with NEW_EXPENSE as its
                // source, before emitting the viewer effect.
                documentsUseCase.viewDocumentInfo =
                    DocumentAttachment(
                        id = event.document.itemId,
                        isPdf = event.document.isPdf,
                        startedFromLocation = DocumentSource.NEW_EXPENSE
                    )
                setEffect { ExpenseClaimBottomSheetEvent.ShowDocumentViewer }
            }

            is SaveAllowedChanged -> handleSaveAllowed(event.isAllowed)

            // The tracking call reads the state before the submit. submitExpense only launches the
            // save, so the provider list is cleared right after the launch, not necessarily after
            // the save has finished.
            SubmitExpense -> {
                trackSaveAndPayButtonClick()
                submitExpense(true)
                expensesUseCase.setProvidersList(null)
            }
            // trackSaveButtonClick reads isSelectionMode before it is reset here, so this order
            // decides which button name is logged.
            SaveExpense -> {
                trackSaveButtonClick()
                submitExpense(false)
                expensesUseCase.setSelectionMode(false)
                expensesUseCase.setProvidersList(null)
            }

            ResetForm -> finishNewExpense()

            // Closes the permission-denied dialog flag before asking for the recipients sheet.
            ClearRecipient -> {
                setState { copy(showPermissionDeniedDialog = false) }
                setEffect { ExpenseClaimBottomSheetEvent.ShowRecipients }
            }

            ShowStateList -> {
                setState { copy(showExpandedAddProviderStateList = !showExpandedAddProviderStateList) }
            }

            AddNewProvider -> saveNewProvider()

            ShowAddNewProvider -> {
                setState { copy(showAddNewProvider = true) }
            }

            ClearNewProvider -> {
                setState { copy(showAddNewProvider = false, tempProvider = MailingAddress()) }
            }

            // ConfirmCancel opens the gallery flow, while DismissDialog opens the flow that ends
            // in the camera effect.
            ConfirmCancel -> openGalleryAttach()
            DismissDialog -> openAttachFileFlow()

            CheckCameraPermission -> checkCameraAndOpen()

            ShowExpenseTypeSelector -> {
                setState { copy(showExpandedExpenseTypes = !showExpandedExpenseTypes) }
            }

            ShowRecipientSelector -> {
                setState { copy(showExpandedRecipientList = !showExpandedRecipientList) }
            }

            // One branch serves both actions. The open flag is derived from which action arrived,
            // and only opening logs an analytics action.
            OpenAttachSheet, CloseAttachSheet -> {
                setAttachSheetOpen(event is OpenAttachSheet)
            }

            CameraAvailable -> {
                setState { copy(isCameraAvailable = true) }
            }

            DismissPermissionDeniedDialog -> {
                setState { copy(showPermissionDeniedDialog = false) }
            }

            DismissCameraUnavailableDialog -> {
                setState { copy(isCameraUnavailable = false) }
            }

            is ProviderInputDone -> {
                // Stricter than InputChanged: the typed provider must equal a known name or the
                // newly added provider's name, ignoring case. Example: with ["Clinic A"], "clin"
                // passes while typing but shows the error here.
                setState {
                    val isKnownProvider = availableProviders.any { providerName ->
                        providerName.equals(FilterInputHelper.filterOutStrings(selectedProvider), ignoreCase = true)
                    }
                    val isEnteredProvider = provider.name.equals(
                        FilterInputHelper.filterOutStrings(selectedProvider), ignoreCase = true
                    )
                    copy(showErrorEnteredProvider = !isKnownProvider && !isEnteredProvider)
                }
                updateSubmitEnabled()
            }
        }
    }

    /**
     * Analytics is recorded only when the sheet opens, never when it closes.
     */
    private fun setAttachSheetOpen(isOpen: Boolean) {
        setState { copy(isAttachSheetOpen = isOpen) }
        if (isOpen) {
            analytics.startCustomAction(StringDecoder.decode("YNfFo"), true)
        }
    }

    /**
     * Saves the draft first so the form survives the flow. It then closes the sheet, sets camera
     * attach mode on the documents repository, and asks for the documents screen.
     */
    private fun openCameraAttach() {
        persistNewExpenseDraft()
        setAttachSheetOpen(false)
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = true
        analytics.startCustomAction(StringDecoder.decode("YNfFZ"), true)
        setEffect { ExpenseClaimBottomSheetEvent.ShowDocuments }
    }

    /**
     * Same steps as the camera path, except that camera attach mode is set to false.
     */
    private fun openGalleryAttach() {
        persistNewExpenseDraft()
        setAttachSheetOpen(false)
        documentsUseCase.isDocumentEnterDetailsCameraAttachMode = false
        analytics.startCustomAction(StringDecoder.decode("YNfF0"), true)
        setEffect { ExpenseClaimBottomSheetEvent.ShowDocuments }
    }

    /**
     * Unlike the other two flows, this one leaves the camera attach mode flag untouched and emits
     * the camera effect.
     */
    private fun openAttachFileFlow() {
        persistNewExpenseDraft()
        setAttachSheetOpen(false)
        analytics.startCustomAction(StringDecoder.decode("YNfFY"), true)
        setEffect { ExpenseClaimBottomSheetEvent.ShowCamera }
    }

    /**
     * The state is captured when this is called, so edits made while the save runs do not change
     * what is saved.
     */
    private fun submitExpense(
        isSaveAndPayOrReimburse: Boolean
    ) {
        val currentState = viewState.value

        // ExpenseSaveAction serves as the coroutine block and receives the snapshot, this view
        // model and the pay flag.
        viewModelScope.launch(block = ExpenseSaveAction(currentState, this, isSaveAndPayOrReimburse))
    }

    /**
     * Marks the expense saved, then chooses the next screen. Attach-to-document mode wins over
     * save-and-pay, and any other case dismisses the sheet.
     */
    internal fun finishSaveExpense(isSaveAndPayOrReimburse: Boolean) {
        setState { copy(newExpenseWasSaved = true) }
        if (expensesUseCase.isAttachNewExpenseToDocument()) {
            setEffect { ExpenseClaimBottomSheetEvent.ShowStates }
        } else if (isSaveAndPayOrReimburse) {
            val expenseId =
                expensesUseCase.getLastUserAddedExpenseId() ?: StringDecoder.decode("YNf6R")
            expensesUseCase.setSelectedExpensesForPayment(listOf(expenseId))
            setEffect { ExpenseClaimBottomSheetEvent.NavigateToPayment }
        } else {
            setEffect { ExpenseClaimBottomSheetEvent.DismissSheet }
        }
    }

    // Replaces a character sequence in the note text when the note contains it.
    internal fun formatNotesText(notesText: String): String {
        // The check for presence and the replaced sequence are separate decoded strings. An empty
        // note, or one without the checked sequence, is returned unchanged.
        return if (notesText.isNotEmpty() && notesText.contains(StringDecoder.decode("YNf6u"))) {
            notesText.replace(StringDecoder.decode("YNf6B"), StringDecoder.decode("YNf6n"))
        } else {
            notesText
        }
    }

    /**
     * Copies every form field, plus the ids of the linked documents, into the repository so
     * restoreDraftExpense can rebuild the form.
     */
    private fun persistNewExpenseDraft() {
        val currentState = viewState.value

        expensesUseCase.setNewExpenseValues(
            ExpenseForm(
                totalExpenseAmount = currentState.totalExpenseAmount,
                selectedProvider = currentState.selectedProvider,
                dateOfService = currentState.dateOfService,
                endDateOfService = currentState.endDateOfService,
                selectedExpenseType = currentState.selectedExpenseType,
                selectedRecipient = currentState.selectedRecipient,
                accountNumberWithProvider = currentState.accountNumberWithProvider,
                note = currentState.note,
                linkedDocumentIds = currentState.linkedDocuments.map { it.itemId }
            )
        )

        // Tells the documents flow that it came from a new expense and which ids are already
        // linked.
        documentsUseCase.attachDocumentsPreviousScreen =
            DocumentLinkArgs(
                previousScreen = PreviousScreen.NEW_EXPENSE,
                documentIdsAlreadyLinked = viewState.value.linkedDocuments.map { it.itemId }
            )
    }

    /**
     * Picks one of three analytics names: reimburse mode with selection mode on, reimburse mode
     * with it off, or not reimburse mode.
     */
    private fun trackSaveButtonClick() {
        val currentState = viewState.value
        val buttonName = when {
            currentState.isReimburseMode -> {
                when (expensesUseCase.isSelectionMode()) {
                    true -> StringDecoder.decode("YNf6h")
                    false -> StringDecoder.decode("YNf6S")
                }
            }
            else -> StringDecoder.decode("YNf62")
        }

        analytics.startCustomAction(buttonName, true)
    }
    /**
     * Mirrors trackSaveButtonClick with its own three names for the save-and-pay button.
     */
    private fun trackSaveAndPayButtonClick() {
        val currentState = viewState.value
        val buttonName = when {
            currentState.isReimburseMode -> {
                when (expensesUseCase.isSelectionMode()) {
                    true -> StringDecoder.decode("YNf6d")
                    false -> StringDecoder.decode("YNf6s")
                }
            }
            else -> StringDecoder.decode("YNf6t")
        }

        analytics.startCustomAction(buttonName, true)
    }

    /**
     * Clears the cached provider list and the new provider before deciding where to go.
     */
    private fun finishNewExpense() {
        expensesUseCase.setProvidersList(null)
        expensesUseCase.setNewExpenseProvider(null)

        setEffect {
            when {
                viewState.value.newExpenseWasSaved -> {
                    // The selection-mode reset sits inside the effect builder, so it happens only
                    // on the saved path.
                    expensesUseCase.setSelectionMode(false)
                    ExpenseClaimBottomSheetEvent.DismissSheet
                }

                else -> {
                    ExpenseClaimBottomSheetEvent.ShowPayees
                }
            }
        }
    }

    /**
     * Fetches the whole document library. On any non-success result it returns and leaves the
     * state unchanged.
     */
    internal suspend fun loadLinkedDocuments(libraryItemIds: List<Int>) {
        val documentsList = mutableListOf<AttachmentItem>()
        val result = documentsUseCase.getDocuments()
        if (result !is ApiSuccess) return
        // Joins unlinked and linked items and keeps those whose ids were requested. The order
        // follows the library, ids not found add nothing, and an item found in both lists appears
        // twice.
        result.data.let { library ->
            val libraryItems = (library.unlinkedLibraryItems + library.linkedLibraryItems)
                .filter { libraryItemIds.contains(it.libraryItemId) }

            libraryItems.forEach {
                documentsList.add(
                    DocumentListItemMapper.mapToDocumentListItem(
                        libraryItem = it,
                        isAttached = false
                    )
                )
            }

            // Publishes the documents first, without waiting for thumbnails, so the list shows at
            // once.
            setState {
                copy(linkedDocuments = documentsList.toList())
            }

            // Starts one loader per document. Each loader is given the shared list and its index.
            val jobs = documentsList.mapIndexed { index, doc ->
                viewModelScope.async(
                    block = DocumentThumbnailLoader(
                        item = doc,
                        viewModel = this@ExpenseEntryViewModel,
                        documents = documentsList,
                        index = index
                    )
                )
            }
            jobs.awaitAll()

            // Publishes a fresh copy once every loader has finished, so the state picks up
            // whatever the loaders changed in the list.
            setState {
                copy(linkedDocuments = documentsList.toList())
            }
        }
    }

    /**
     * When a draft exists, refills the form from it. An empty saved date falls back to today's
     * date.
     */
    internal suspend fun restoreDraftExpense() {
        expensesUseCase.getNewExpenseValues()?.let {
            setState {
                copy(
                    totalExpenseAmount = it.totalExpenseAmount,
                    selectedProvider = it.selectedProvider,
                    dateOfService = it.dateOfService.ifEmpty {
                        DateFormatHelper.getDateWithFormat(
                            timeRepository.getLocalDateOfToday().toString(), StringDecoder.decode("YNf6Q")
                        )
                    },
                    endDateOfService = it.endDateOfService,
                    selectedExpenseType = it.selectedExpenseType,
                    selectedRecipient = it.selectedRecipient,
                    accountNumberWithProvider = it.accountNumberWithProvider,
                    note = it.note
                )
            }
            // Linked documents load before the submit check runs, so that check sees the restored
            // fields.
            if (it.linkedDocumentIds.isNotEmpty()) {
                loadLinkedDocuments(it.linkedDocumentIds)
            }

            updateSubmitEnabled()
        }
        // The draft is cleared whether or not one existed, so it is restored only once.
        expensesUseCase.clearNewExpenseValues()
    }

    /**
     * Keeps isLoading true for the whole load, including the draft restore and any document fetch,
     * and sets it false on both the success and failure paths.
     */
    internal suspend fun loadMemberInfo() {
        setState { copy(isLoading = true) }
        when (val response = profileRepository.getMemberMiscInfo()) {
            is ApiSuccess -> {
                val data = response.data
                val filteredExpenseTypes = data.expenseTypes?.toMutableList()

                val accounts = accountsRepository.getAccounts()?.accounts
                // A missing accounts response counts as having no LSA account.
                val hasLsaAccount =
                    accounts?.any { it.accountType == AccountType.LSA.value } == true

                // Removes one specific expense type unless the member has an LSA account, and
                // leaves all other types in place.
                filteredExpenseTypes?.removeAll {
                    (it.expenseType == StringDecoder.decode("YNf6m")) && !hasLsaAccount
                }

                setState {
                    val newProvider = ExpenseItemMapper.mapToProviderItemUi(expensesUseCase.getNewExpenseProvider())
                    // A provider list cached in the repository, such as after saveNewProvider,
                    // takes precedence over the payee names from the response. A payee without a
                    // name yields a null entry.
                    val providers = expensesUseCase.getProvidersList()
                        ?: data.claimPayees?.map { payee ->
                            payee.name?.let { FilterInputHelper.filterOutStrings(it) }
                        }
                        ?: emptyList()
                    copy(
                        availableProviders = providers,
                        expenseTypes = filteredExpenseTypes
                            ?: emptyList(),
                        dependents = data.dependents ?: emptyList(),
                        claimPayees = data.claimPayees ?: emptyList(),
                        provider = newProvider
                    )
                }
                // The draft is restored only after a successful load, so that restored values land
                // on top of the loaded lists.
                restoreDraftExpense()
            }

            is ApiFailure -> {
                // Every error, whatever its kind, just sets the error flag.
                when (response.error) {
                    else -> {
                        setState { copy(isError = true) }
                    }
                }
            }
        }
        setState { copy(isLoading = false) }
    }

    /**
     * Marks the temporary address incomplete when name, street1, city or state is empty, or when
     * the zip code fails ProfileValidator. Street2 and the account number are not checked.
     */
    private fun validateTempProvider() {
        val provider = viewState.value.tempProvider
        val isError =
            provider.name.isEmpty() || provider.street1.isEmpty() || provider.city.isEmpty() || provider.state.isEmpty() || !ProfileValidator.isZipCodeValid(
                provider.zipCode
            )

        setState { copy(tempProvider = tempProvider.copy(isIncompleteAddress = isError)) }
    }

    /**
     * Parses both dates with the same format. If either date fails to parse, nothing changes.
     */
    private fun validateServiceDates() {
        val currentState = viewState.value
        val dateFormat = StringDecoder.decode("YNf6e")

        val startDate = timeRepository.getDate(
            currentState.dateOfService, dateFormat
        )
        val endDate = timeRepository.getDate(
            currentState.endDateOfService, dateFormat
        )

        // Only an end date strictly before the start date is replaced. Example: a start of the
        // 10th and an end of the 9th replaces the end, while equal dates are kept.
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            setState { copy(endDateOfService = StringDecoder.decode("YNf6j")) }
        }
    }

    /**
     * The state is read once before setState, so the check uses that snapshot.
     */
    private fun updateSubmitEnabled() {
        val state = viewState.value

        setState {
            // The amount must be non-empty, differ from one fixed string, and parse above zero.
            // Example: "12.50" passes, while "0" and "abc" fail, because a failed parse counts as
            // 0.0. A provider must be chosen with no provider error, and the type and recipient
            // must be set.
            copy(
                isSubmitEnabled = state.totalExpenseAmount.isNotEmpty() && state.totalExpenseAmount != StringDecoder.decode("YNf6H") && ((state.totalExpenseAmount.toDoubleOrNull() ?: 0.0) > 0.0) && state.selectedProvider.isNotEmpty() && !state.showErrorEnteredProvider && state.selectedExpenseType.isNotEmpty() && state.selectedRecipient.isNotEmpty()
            )
        }
    }


    /**
     * Appends the temporary name even if it already exists, so a duplicate name can be added.
     */
    private fun saveNewProvider() {
        val updatedProviders = viewState.value.availableProviders.toMutableList().apply {
            add(viewState.value.tempProvider.name)
        }

        // Null names are dropped for the repository copy, while the state list keeps them.
        expensesUseCase.setProvidersList(updatedProviders.filterNotNull())

        expensesUseCase.setNewExpenseProvider(
            PayeeAddress(
                name = viewState.value.tempProvider.name,
                street1 = viewState.value.tempProvider.street1,
                street2 = viewState.value.tempProvider.street2,
                city = viewState.value.tempProvider.city,
                state = viewState.value.tempProvider.state,
                zipCode = viewState.value.tempProvider.zipCode,
                accountNumber = viewState.value.tempProvider.accountNumber
            )
        )

        // Inside copy, tempProvider still refers to the current value. So provider receives the
        // entered address even though tempProvider is reset in the same call.
        setState {
            copy(
                isTotalExpenseAmountBlank = totalExpenseAmount.isBlank(),
                selectedProvider = tempProvider.name,
                availableProviders = updatedProviders.toList(),
                showErrorEnteredProvider = false,
                showAddNewProvider = false,
                tempProvider = MailingAddress(),
                provider = tempProvider
            )
        }
        updateSubmitEnabled()
    }

    /**
     * Records the permission result and clears the request flag. A denial shows the dialog, and a
     * grant opens the camera attach flow at once.
     */
    private fun handleSaveAllowed(isPermissionAllowed: Boolean) {
        setState {
            copy(
                cameraPermissionState = if (isPermissionAllowed) {
                    PermissionState.PERMISSION_GRANTED
                } else {
                    PermissionState.PERMISSION_DENIED
                },
                isCameraPermissionRequested = false,
                showPermissionDeniedDialog = !isPermissionAllowed
            )
        }
        if (isPermissionAllowed) {
            openCameraAttach()
        }
    }

    companion object {
        @JvmField
        val DEPENDENT_CARE: String = StringDecoder.decode("YNfoh")
    }

    /**
     * If the camera is unavailable, only the unavailable dialog flag is set. If it is available
     * without permission, a request is flagged, and handleSaveAllowed clears that flag again.
     */
    private fun checkCameraAndOpen() {
        if (viewState.value.isCameraAvailable) {
            if (viewState.value.cameraPermissionState == PermissionState.PERMISSION_GRANTED) {
                openCameraAttach()
            } else {
                setState { copy(isCameraPermissionRequested = true) }
            }
        } else {
            setState { copy(isCameraUnavailable = true) }
        }
    }
}
