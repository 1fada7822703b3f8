/*
 * Backs the document details screen. It loads one library document by the repository's selected id
 * and shows its date, note, type, preview and linked payments and claims. Edits, unlinks, saves
 * and deletes go back through the repositories. Each UI event reaches handleEvents, which either
 * changes the view state with setState or emits a navigation effect with setEffect. Before leaving
 * to link payments or expenses, the form is kept in the documents repository. When the screen
 * loads again and a repository flag says something was added, those kept edits are laid over the
 * fetched data and then cleared.
 */
package ui.documentdetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes.DocumentType
import app.main.AccountTypes.UploadMethod
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import app.main.billing.expenses.result.filter.AttachExpensesOrigin
import app.main.billing.expenses.result.filter.ExpenseLinkState
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2 as ImageLoader
import com.app.mobile.feature.result.transactions.TransactionInfo
import accounts.AccountsProvider
import documents.interactor.DocumentsRepository
import app.expense.ui.ExpenseRepository
import app.ui.contract.MviViewModel
import app.ui.documents.DocumentDetailsStateMapper
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsEvent
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsForm
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsViewState
import app.expenses.ui.ExpenseItemMapper
import app.ui.screens.expenses.ExpenseModels
import app.expenses.ui.PaymentItemMapper
import app.expenses.ui.PaymentRecord
import runtime.strings.StringDecoder
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * View model for one document. The view state holds both the live form values and an initial
 * snapshot that the save button is compared against.
 */
class DocumentDetailsViewModel(
	private val documentsUseCase: DocumentsRepository,
	private val expensesUseCase: ExpenseRepository,
	private val bitmapProvider: ImageLoader,
	private val timeRepository: DateHelper,
	private val accountUseCase: AccountsProvider,
	analytics: AnalyticsTracker,
	savedStateHandle: SavedStateHandle
) : MviViewModel<DocumentDetailsEvent, DocumentDetailsViewState, DocumentDetailsAction>(analytics, savedStateHandle) {
	init {
		// The block sets itemId from the repository's selection, starts the load and snapshots the
		// state as initial. markCurrentAsInitial runs once loadDocumentData has launched its
		// coroutine, without waiting for it to finish.
		runIfUiNotRestored(::loadDocumentPreview) {
			setState { copy(itemId = documentsUseCase.selectedDocumentId) }
			loadDocumentData()
			markCurrentAsInitial()
		}
	}

	/**
	 * Resets the kept form to empty values and lowers both "added" flags, so a later load does not
	 * apply stale edits.
	 */
	private fun clearTempDocumentState() {
		documentsUseCase.documentDetailsTempViewState =
			DocumentDetailsStateMapper.mapToTempDocumentDetailsState(
				DocumentDetailsForm(
					date = null,
					note = null,
					documentType = null,
					linkedPayments = emptyList(),
					linkedClaims = emptyList()
				)
			)
		documentsUseCase.paymentAddedForDocumentDetails = false
		documentsUseCase.expensesAddedForDocumentDetails = false
	}

	/**
	 * The payment leaves the list only after the server unlink succeeds. On failure the list is
	 * untouched and hasError is raised.
	 */
	private fun unlinkPayment(paymentId: String) {
		viewModelScope.launch {
			val itemId = viewState.value.itemId ?: return@launch
			documentsUseCase.unattachPaymentFromDocument(itemId, paymentId).run {
				onSuccess {
					setState {
						copy(
							linkedPayments = linkedPayments.filterNot { payment ->
								payment.paymentId == paymentId
							})
					}
				}
				onError { setState { copy(hasError = true) } }
			}
		}
	}

	/**
	 * Passes the ids already linked, skipping empty ones, so the payment picker can mark them. The
	 * form is saved before navigating so edits survive the round trip.
	 */
	private fun onLinkPaymentsRequested() {
		expensesUseCase.clearPayments()
		val existingPayments = viewState.value.linkedPayments.filter { payment ->
			payment.paymentId.isNotEmpty()
		}.map { it.paymentId }
		val args = ExpenseLinkArgs(
			previousScreen = ExpenseScreen.DOCUMENT_DETAILS,
			documentId = viewState.value.itemId,
			paymentIdsAlreadyLinked = existingPayments
		)
		expensesUseCase.setLinkPaymentsPreviousScreenInfo(args)
		saveTempState()
		setEffect { DocumentDetailsAction.Navigation.Delete }

	}

	/**
	 * Fetches every claim id concurrently and waits for all of them. A claim whose fetch fails is
	 * left out of the list rather than failing the load. With no claim ids the list becomes empty.
	 */
	private suspend fun loadLinkedClaims(document: LibraryItem) {
		val claimIds = document.claims.orEmpty()
		val linkedClaims = mutableListOf<ExpenseModels.ExpenseItem>()

		claimIds.map { expenseId ->
			viewModelScope.async {
				expensesUseCase.getExpenseDetailsWithId(expenseId).run {
					onSuccess { details ->
						linkedClaims.add(ExpenseItemMapper.mapToExpenseItemUI(details))
					}
				}
			}
		}.awaitAll()

		setState { copy(linkedClaims = linkedClaims) }
	}

	/**
	 * Same pattern as loadLinkedClaims. Each payment is mapped with false and its paymentId is
	 * forced to the requested id, which the unlink and link flows match on.
	 */
	private suspend fun loadLinkedPayments(document: LibraryItem) {
		val paymentIds = document.payments.orEmpty()
		val linkedPayments = mutableListOf<PaymentRecord>()

		paymentIds.map { paymentId ->
			viewModelScope.async {
				expensesUseCase.getPayment(paymentId).run {
					onSuccess { details ->
						val paymentInfo = PaymentItemMapper.mapToPaymentItemUI(details, false).copy(paymentId = paymentId)
						linkedPayments.add(paymentInfo)
					}
				}
			}
		}.awaitAll()

		setState { copy(linkedPayments = linkedPayments) }
	}

	/**
	 * Finds the selected item among both linked and unlinked library items, then fills the form.
	 * Payments and then claims are loaded in sequence after the form fields are set.
	 */
	private fun loadDocumentData() {
		viewModelScope.launch {
			setState { copy(isProcessing = true) }
			documentsUseCase.getDocuments().run {
				onSuccess { details ->
					setState { copy(isLoading = true) }
					val document = details.linkedLibraryItems.plus(details.unlinkedLibraryItems)
						.first { it.libraryItemId == viewState.value.itemId }
					val date = timeRepository.validateAndUpdateDateFormat(document.serviceDateShort)
					val itemId = document.libraryItemId
					// Matches the raw type against each enum id. For example, a type equal to
					// DocumentType.INVOICE.id becomes INVOICE, and any unknown value falls back to
					// OTHER.
					val type = when (document.type) {
						DocumentType.RECEIPT.id -> DocumentType.RECEIPT
						DocumentType.INVOICE.id -> DocumentType.INVOICE
						DocumentType.EOB.id -> DocumentType.EOB
						else -> DocumentType.OTHER
					}
					// isPdf is true when the MIME type contains the decoded marker.
					// loadDocumentPreview uses it to skip fetching an image.
					val mimeType = document.mimeType.contains(StringDecoder.decode("YNxC"))
					setState {
						copy(
							itemId = itemId,
							date = date,
							note = document.description,
							documentType = type,
							isPdf = mimeType
						)
					}

					// Linked lists must be loaded before applyTempStateChanges runs, since it
					// compares them with the kept form.
					loadLinkedPayments(document)
					loadLinkedClaims(document)

					// Edits kept before leaving to link expenses or payments are applied again
					if (documentsUseCase.expensesAddedForDocumentDetails || documentsUseCase.paymentAddedForDocumentDetails) {
						applyTempStateChanges()
					}
				}
				onError { setState { copy(isLoading = false, hasError = true) } }
			}
		}.invokeOnCompletion {
			// Runs whether the load succeeded, failed or was cancelled. The preview load needs the
			// itemId and isPdf that the load just set.
			setState { copy(isProcessing = false) }
			// The kept edits and added flags are cleared only once the load has checked them.
			clearTempDocumentState()
			loadDocumentPreview()
		}
	}

	/**
	 * Each flag is true when the loaded and kept values are equal, so each branch runs only on a
	 * difference. For example, loaded note "a" and kept note "b" restores "b" and enables save.
	 */
	private fun applyTempStateChanges() {
		val tempDocumentDetails = documentsUseCase.documentDetailsTempViewState
		val dateChanged = viewState.value.date == tempDocumentDetails.date
		val notesChanged = viewState.value.note == tempDocumentDetails.note
		val docTypeChanged = viewState.value.documentType == tempDocumentDetails.documentType
		val paymentsChanged = viewState.value.linkedPayments == tempDocumentDetails.linkedPayments
		val claimsChanged = viewState.value.linkedClaims == tempDocumentDetails.linkedClaims
		when {
			!dateChanged -> {
				setState {
					copy(
						date = tempDocumentDetails.date
					)
				}
				enableSaveButton()
			}
		}

		when {
			!notesChanged -> {
				setState {
					copy(
						note = tempDocumentDetails.note
					)
				}
				enableSaveButton()
			}
		}

		when {
			!docTypeChanged -> {
				setState {
					copy(
						documentType = tempDocumentDetails.documentType ?: DocumentType.OTHER
					)
				}
				enableSaveButton()
			}
		}

		when {
			// Linked lists are not copied back, because they were already fetched fresh from the
			// server; a difference only enables save.
			!paymentsChanged || !claimsChanged -> enableSaveButton()
		}
	}

	/**
	 * Stores only ids for the linked lists, matching the shape used by the initial snapshot.
	 */
	private fun saveTempState() {
		val state = viewState.value
		val linkedPaymentIds = state.linkedPayments.map { it.paymentId }
		val linkedClaimIds = state.linkedClaims.map { it.expenseId }
		val tempViewState = DocumentDetailsForm(
			date = state.date,
			note = state.note,
			documentType = state.documentType,
			linkedPayments = linkedPaymentIds,
			linkedClaims = linkedClaimIds
		)

		documentsUseCase.documentDetailsTempViewState =
			DocumentDetailsStateMapper.mapToTempDocumentDetailsState(tempViewState)
	}

	/**
	 * Lists are reduced to ids here, the same way as in saveTempState.
	 */
	private fun markCurrentAsInitial() {
		setState {
			copy(
				initialDocumentDetailsState = initialDocumentDetailsState.copy(
					date = viewState.value.date,
					note = viewState.value.note,
					documentType = viewState.value.documentType,
					linkedPayments = viewState.value.linkedPayments.map { payment -> payment.paymentId },
					linkedClaims = viewState.value.linkedClaims.map { claim -> claim.expenseId }
				)
			)
		}
	}

	private fun disableSaveButton() {
		setState { copy(isSaveEnabled = false) }
	}

	private fun enableSaveButton() {
		setState { copy(isSaveEnabled = true) }
	}

	/**
	 * Returns early while itemId is null. A PDF only clears the loading flag; other documents
	 * fetch the full-size image, not the thumbnail, and convert it to a bitmap.
	 */
	private fun loadDocumentPreview() {
		viewModelScope.launch {
			val itemId = viewState.value.itemId ?: return@launch
			setState { copy(isLoading = true) }
			when {
				viewState.value.isPdf -> setState { copy(isLoading = false) }
				else -> {
					documentsUseCase.getImageByteArray(itemId, isThumbnail = false).run {
						onSuccess { value ->
							val imagePreview = bitmapProvider.getBitmap(value)
							setState {
								copy(
									isLoading = false,
									hasError = false,
									bitmap = imagePreview
								)
							}
						}
						onError { setState { copy(isLoading = false, hasError = true) } }
					}
				}
			}
		}
	}

	/**
	 * Rejects the whole update when the last character is in the invalid set or the text is longer
	 * than the limit, leaving the previous note in state. For example, with a limit of 10 an
	 * 11-character note is ignored.
	 */
	private fun onNotesChanged(notes: String) {
		when {
			notes.isNotEmpty() && notes.last() in documentsUseCase.getNoteInvalidCharacters() -> return
			notes.length > documentsUseCase.getNoteLengthLimit() -> return
			else -> setState { copy(note = notes) }
		}
	}

	private fun navigateBackAfterSave() {
		setEffect { DocumentDetailsAction.Navigation.Refresh }
	}

	/**
	 * Null date and note fall back to a decoded default. The note has one decoded substring
	 * replaced by another before upload. Temp state is cleared only after a successful save.
	 */
	private fun saveDocument() {
		expensesUseCase.setSelectionMode(false)
		expensesUseCase.clearAttachExpensesPreviousScreenInfo()
		setState { copy(isProcessing = true) }
		val itemId = viewState.value.itemId ?: return
		viewModelScope.launch {
			val defaultString = StringDecoder.decode("YNx7")
			val date = viewState.value.date ?: defaultString
			val note = viewState.value.note?.replace(StringDecoder.decode("YNxr"), StringDecoder.decode("YNxW"))
				?: defaultString
			val documentType = viewState.value.documentType.id
			val source = UploadMethod.MOBILE.label
			val updatedDocument = DocumentUpload(
				memberId = StringDecoder.decode("YNxx"),
				documentName = StringDecoder.decode("YNxO"),
				date = date,
				note = note,
				type = documentType,
				uploadMethod = source
			)
			documentsUseCase.saveDocument(itemId, updatedDocument).run {
				onSuccess {
					setState { copy(isProcessing = false) }
					// false marks an update here, while deleteDocument passes true.
					documentsUseCase.handleSuccessfulDocumentUpdated(false)
					navigateBackAfterSave()
					clearTempDocumentState()
				}
				onError { setState { copy(isProcessing = false, hasError = true) } }
			}
		}
	}

	/**
	 * Leaves edit mode first, then deletes by itemId. On success the caller is told and a Refresh
	 * effect is emitted.
	 */
	private fun deleteDocument() {
		setState { copy(isEditing = false) }
		viewModelScope.launch {
			val itemId = viewState.value.itemId ?: return@launch
			setState { copy(isProcessing = true) }
			documentsUseCase.deleteDocument(itemId).run {
				onSuccess {
					documentsUseCase.handleSuccessfulDocumentUpdated(true)
					setState { copy(isProcessing = false) }
					navigateBackAfterSave()
				}
				onError {
					setState {
						copy(
							isProcessing = false,
							hasError = true
						)
					}
				}
			}
		}
	}

	/**
	 * Mirrors unlinkPayment. The claim is removed locally only after the server confirms.
	 */
	private fun unlinkClaim(expenseId: String) {
		viewModelScope.launch {
			val docId = viewState.value.itemId ?: return@launch
			documentsUseCase.unattachExpenseFromDocument(docId, expenseId).run {
				onSuccess {
					setState {
						val newExpenses = linkedClaims.filter { claim ->
							claim.expenseId != expenseId
						}
						copy(linkedClaims = newExpenses)
					}
				}
				onError {
					setState {
						copy(hasError = true)
					}
				}
			}
		}
	}

	/**
	 * Only note, date and type are compared with the initial snapshot; linked lists never affect
	 * the result here. For example, typing "ab" over an initial "a" enables save, and going back
	 * to "a" disables it if date and type are unchanged.
	 */
	fun enableSaveButtonIfNeeded() {
		val note = viewState.value.note
		val date = viewState.value.date
		val docType = viewState.value.documentType
		val initialNote = viewState.value.initialDocumentDetailsState.note
		val initialDate = viewState.value.initialDocumentDetailsState.date
		val initialDocType = viewState.value.initialDocumentDetailsState.documentType

		when {
			note == initialNote && date == initialDate
					&& docType == initialDocType -> disableSaveButton()

			else -> enableSaveButton()
		}
	}

	/**
	 * Maps each event to a state change, a repository call or a navigation effect. The change
	 * handlers update the field first and then re-check the save button.
	 */
	override fun handleEvents(event: DocumentDetailsEvent) {
		when (event) {
			// The PreviewImage event deletes the document.
			DocumentDetailsEvent.PreviewImage -> deleteDocument()
			is DocumentDetailsEvent.DocumentTypeChanged -> {
				setState { copy(documentType = event.type) }
				enableSaveButtonIfNeeded()
			}

			is DocumentDetailsEvent.NotesChanged -> {
				onNotesChanged(event.notes)
				enableSaveButtonIfNeeded()
			}

			is DocumentDetailsEvent.SaveClicked -> saveDocument()
			is DocumentDetailsEvent.DateChanged -> {
				setState { copy(date = event.date) }
				enableSaveButtonIfNeeded()
			}

			// ToggleEditMode always sets editing to false, and ImageLoaded sets it to true.
			DocumentDetailsEvent.ToggleEditMode -> setState { copy(isEditing = false) }
			is DocumentDetailsEvent.ImageLoaded -> setState { copy(isEditing = true) }
			is DocumentDetailsEvent.PaymentUnlinked -> unlinkPayment(paymentId = event.paymentId)
			is DocumentDetailsEvent.PaymentLinked -> {
				accountUseCase.setSelectedTransaction(
					TransactionInfo(
						transactionId = event.paymentId,
						isInViewMode = true
					)
				)
				setEffect { DocumentDetailsAction.Navigation.Share }
			}

			is DocumentDetailsEvent.ClaimLinked -> {
				expensesUseCase.setSelectedExpenseId(event.claimId)
				setEffect { DocumentDetailsAction.Navigation.Save }
			}

			is DocumentDetailsEvent.ClaimUnlinked -> unlinkClaim(event.claimId)
			// ConfirmDelete starts the link-payments flow.
			DocumentDetailsEvent.ConfirmDelete -> onLinkPaymentsRequested()
			// Records which document to view, whether it is a PDF and where viewing started, then
			// emits Retry.
			DocumentDetailsEvent.DeleteClicked -> {
				documentsUseCase.viewDocumentInfo = DocumentAttachment(
					id = viewState.value.itemId,
					isPdf = viewState.value.isPdf,
					startedFromLocation = DocumentSource.DOCUMENT_DETAILS
				)
				setEffect { DocumentDetailsAction.Navigation.Retry }
			}

			// The attach-expenses info and selection mode are set inside a launched coroutine. The
			// temp state save and the Close effect do not wait for it.
			DocumentDetailsEvent.DismissError -> {
				viewModelScope.launch {
					val expenseIds = viewState.value.linkedClaims.map { it.expenseId }
					val args = ExpenseLinkState(
						previousScreen = AttachExpensesOrigin.DOCUMENT_DETAILS,
						linkedExpenses = expenseIds.toSet(),
						itemId = viewState.value.itemId.toString()
					)
					expensesUseCase.setAttachExpensesPreviousScreenInfo(args)
					expensesUseCase.setSelectionMode(true)
				}
				saveTempState()
				setEffect { DocumentDetailsAction.Navigation.Close }
			}

			is DocumentDetailsEvent.CancelDelete -> {
				// Clearing the attach-expenses info before Dismiss keeps it from leaking into a
				// later expense flow.
				expensesUseCase.clearAttachExpensesPreviousScreenInfo()
				setEffect { DocumentDetailsAction.Navigation.Dismiss }
			}
		}
	}


	/**
	 * documentType starts as RECEIPT in both the state and the initial form. With no edits,
	 * enableSaveButtonIfNeeded therefore sees them as equal and keeps save disabled.
	 */
	override fun setInitialState(): DocumentDetailsViewState {
		val defaultDate = DocumentType.RECEIPT
		val emptyLinkedPayments = emptyList<PaymentRecord>()
		val emptyLinkedExpenses = emptyList<ExpenseModels.ExpenseItem>()
		val documentDetailsForm = DocumentDetailsForm(
			date = null,
			note = null,
			documentType = DocumentType.RECEIPT,
			linkedPayments = listOf(),
			linkedClaims = listOf()
		)
		return DocumentDetailsViewState(
			hasError = false,
			isLoading = false,
			isProcessing = false,
			isPdf = false,
			documentType = defaultDate,
			bitmap = null,
			linkedPayments = emptyLinkedPayments,
			linkedClaims = emptyLinkedExpenses,
			isEditing = false,
			isSaveEnabled = false,
			itemId = null,
			note = null,
			date = null,
			initialDocumentDetailsState = documentDetailsForm
		)
	}
}
