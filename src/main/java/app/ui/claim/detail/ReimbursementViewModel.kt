/*
 * Drives a claim detail screen: on creation it loads the selected claim from the claims repository
 * and maps it into UI state with formatted dates. It then turns document actions into changes to
 * camera permission, bottom sheet, attached document and dialog flags, held in one immutable state
 * object. Submission follows one of two paths chosen by isSendReimbursementRequestEnabled: sending
 * the claim without a receipt, or uploading the attached document. State is always read from
 * viewState.value and replaced through setState copy lambdas, while one-shot navigation and dialog
 * signals go out through setEffect.
 */
package app.ui.claim.detail

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.insurance.member.data.remote.payments.model.ClaimFormId
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import app.claims.ClaimsRepository
import documents.interactor.DocumentsRepository
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.ui.accounts.list.BenefitClaimMapper
import app.ui.claim.detail.ReimbursementUiModels.ClaimDetailsUiState
import app.ui.claim.detail.ReimbursementUiModels.ClaimEvent
import app.ui.claim.detail.ReimbursementUiModels.DocumentAction
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class ReimbursementViewModel(
    private val commuterUseCase: ClaimsRepository,
    private val timeRepository: DateHelper,
    private val documentsUseCase: DocumentsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<DocumentAction, ClaimDetailsUiState, ClaimEvent>(
        analytics,
        savedStateHandle
    ) {

    /**
     * The state is built by position, with all flags false, the permission at PERMISSION_NONE and
     * the nullable slots null, so this argument order must track the field order of
     * ClaimDetailsUiState exactly.
     */
    override fun setInitialState(): ClaimDetailsUiState {
        return ClaimDetailsUiState(
            false, false, false, null, false, false, false, false, false, false,
            AccountTypes.PermissionState.PERMISSION_NONE, false, false, false, null, null, null, false
        )
    }

    init {
        // Loader
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val claimId = commuterUseCase.selectedClaim
            // Without a selected claim there is nothing to fetch, so the screen goes straight to
            // the service error.
            if (claimId == null) {
                setState { copy(isLoading = false, isServiceError = true) }
            } else {
                val details = commuterUseCase.getClaimsDetails(claimId)
                // benefitMonth is formatted with a different pattern from the other three dates;
                // formatDate substitutes a fallback string when the helper returns null, so the
                // mapper always gets non-null text.
                if (details is ApiResult.ApiSuccess) {
                    setState { 
                        copy(
                            isLoading = false,
                            claimDetails = BenefitClaimMapper.mapClaimDetails(
                                details.data,
                                formatDate(details.data.benefitMonth, StringDecoder.decode("YFJ09")),
                                formatDate(details.data.dateReceived, StringDecoder.decode("YFJ0f")),
                                formatDate(details.data.dateProcessed, StringDecoder.decode("YFJ0f")),
                                formatDate(details.data.serviceDate, StringDecoder.decode("YFJ0f"))
                            )
                        )
                    }
                }
                // Only ApiSuccess and ApiFailure clear isLoading here, and failure shows
                // isServiceError rather than the upload error.
                if (details is ApiResult.ApiFailure) {
                    details.error
                    setState { copy(isLoading = false, isServiceError = true) }
                }
            }
            // This check runs after the fetch whatever its outcome; when the repository flag is
            // set, the attached document, its image flag and isReimburseAllowed are cleared.
            if (commuterUseCase.isDocumentUriDelete) {
                setState { copy(isReimburseAllowed = false, documentUri = null, isImage = false) }
            }
        }
    }

    /**
     * Three outcomes: no camera shows the not-found dialog, a granted permission opens capture at
     * once, and anything else asks the UI to request permission through checkForCameraPermission.
     */
    private fun checkCameraPermission() {
        val state = viewState.value
        if (state.isCameraAvailable) {
            if (state.cameraPermissionState == AccountTypes.PermissionState.PERMISSION_GRANTED) {
                showCameraCapture()
            } else {
                setState { copy(checkForCameraPermission = true) }
            }
        } else {
            setState { copy(showCameraNotFoundDialog = true) }
        }
    }

    /**
     * A denial records PERMISSION_DENIED and raises the permission-required dialog; a grant
     * records PERMISSION_GRANTED and goes straight on to capture.
     */
    private fun onCameraPermissionResult(isAllowed: Boolean) {
        setState {
            copy(
                cameraPermissionState = if (isAllowed) AccountTypes.PermissionState.PERMISSION_GRANTED
                else AccountTypes.PermissionState.PERMISSION_DENIED,
                showCameraPermissionRequiredDialog = !isAllowed
            )
        }
        if (isAllowed) showCameraCapture()
    }

    /**
     * isCameraLauncher is nullable: true here launches the camera, false in dismissReceiptOptions,
     * and null is set by several actions; each path also closes the bottom sheet.
     */
    private fun showCameraCapture() {
        setState { copy(isCameraLauncher = true) }
        setBottomSheetOpen(false)
    }

    private fun dismissReceiptOptions() {
        setState { copy(isCameraLauncher = false) }
        setBottomSheetOpen(false)
    }

    private fun setBottomSheetOpen(isOpen: Boolean) {
        setState { copy(isDocumentBottomSheetOpen = isOpen) }
    }

    private fun uploadClaimReceipt() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // A missing claim id or document uri clears the loader and shows the update error.
            val claimId = viewState.value.claimDetails?.claimFormId
            val docUri = viewState.value.documentUri
            if (claimId == null || docUri == null) {
                setState { copy(isLoading = false, isUpdateError = true) }
                return@launch
            }
            val response = commuterUseCase.sendClaimReceipt(
                uri = docUri.toString(),
                isImage = viewState.value.isImage,
                claimFormId = claimId.toLong(),
                fileName = docUri.toString().substringAfterLast('/')
            )
            if (response is ApiResult.ApiSuccess) {
                response.data
                // The receipt path marks the claim submitted with true, while the no-receipt path
                // passes false; ConfirmSubmit is emitted only after the loader is cleared.
                commuterUseCase.setClaimSuccessfullySubmitted(true)
                setState {
                    copy(
                        isLoading = false
                    )
                }
                setEffect { ClaimEvent.SubmitEvent.ConfirmSubmit }
            }
            // Upload failures use isUpdateError, unlike the load and no-receipt paths, which use
            // isServiceError.
            if (response is ApiResult.ApiFailure) {
                response.error
                setState {
                    copy(
                        isLoading = false,
                        isUpdateError = true
                    )
                }
            }
        }
    }

    /**
     * Each UI action maps either to a state change, a helper, or an effect; several actions share
     * one effect, for example RetryUpload, PickFromGallery and an unsupported file type all emit
     * RetrySubmit.
     */
    override fun handleEvents(event: DocumentAction) {
        when (event) {
            DocumentAction.ShowUploadProgress -> checkCameraPermission()
            is DocumentAction.CameraAccessChanged -> onCameraPermissionResult(event.isAllowed)
            DocumentAction.CaptureFromCamera -> {
                // The launcher flag is reset to null before the bottom sheet is opened.
                setState { copy(isCameraLauncher = null) }
                setBottomSheetOpen(true)
            }
            DocumentAction.ShowFilePicker -> toggleSendReimbursementRequest()
            DocumentAction.DismissBottomSheet -> dismissReceiptOptions()
            DocumentAction.ClearSelectedDocument -> setBottomSheetOpen(false)
            is DocumentAction.RetryUpload -> setEffect { ClaimEvent.SubmitEvent.RetrySubmit }
            DocumentAction.RotateDocument -> {
                // Closes the permission-required dialog and also signals DismissSubmitDialog to
                // the UI.
                setState { copy(showCameraPermissionRequiredDialog = false) }
                setEffect { ClaimEvent.SubmitEvent.DismissSubmitDialog }
            }

            DocumentAction.ShowDocumentPreview -> setState { copy(showSubmitClaimWithoutReceiptDialog = true) }
            is DocumentAction.ConfirmDocumentRemoval -> setState { copy(isSendReimbursementRequestEnabled = false) }
            DocumentAction.OpenDocumentSheet -> setState { copy(isCameraLauncher = null) }
            is DocumentAction.DocumentSelected -> onDocumentSelected(event.uri, event.fileType)
            is DocumentAction.ShowCameraLauncher -> submitReimbursementRequest()
            is DocumentAction.ShowDeleteDialog -> toggleCertificationAndAuthorization()
            is DocumentAction.ConfirmDocumentUpload -> {
                // Re-enables reimbursement while turning off the no-receipt request and dropping
                // the attached document; isImage keeps its previous value.
                setState {
                    copy(
                        isReimburseAllowed = true,
                        isSendReimbursementRequestEnabled = false,
                        documentUri = null
                    )
                }
            }

            DocumentAction.ShowCameraRationale -> setState { copy(showCameraPermissionRequiredDialog = false) }
            DocumentAction.ShowDocumentError -> setState { copy(showCameraNotFoundDialog = false) }
            DocumentAction.PickFromGallery -> setEffect { ClaimEvent.SubmitEvent.RetrySubmit }
            DocumentAction.DismissDocumentSheet -> {
                val state = viewState.value
                // With an attached document, a DocumentAttachment is handed to the documents
                // repository (anything not marked as an image counts as a PDF) and CancelSubmit is
                // emitted; without one, RetrySubmit is emitted instead.
                if (state.documentUri != null) {
                    setState { copy(isCameraLauncher = null) }
                    documentsUseCase.viewDocumentInfo = (
                        DocumentAttachment(
                            uri = state.documentUri.toString(),
                            isPdf = !state.isImage,
                            attachedClaimId = state.claimDetails?.claimFormId,
                            startedFromLocation = DocumentSource.CLAIM_DETAILS
                        )
                    )
                    setEffect { ClaimEvent.SubmitEvent.CancelSubmit }
                } else {
                    setEffect { ClaimEvent.SubmitEvent.RetrySubmit }
                }
            }
        }
    }

    private fun submitReimbursementRequest() {
        val state = viewState.value
        // When the no-receipt request is on, the claim goes out without a document; otherwise the
        // attached receipt is uploaded.
        if (state.isSendReimbursementRequestEnabled) {
            val claimId = ClaimFormId(
                try {
                    // A non-numeric id is caught and becomes null, so "123" gives 123 while "12a"
                    // or a missing id gives a ClaimFormId holding null.
                    state.claimDetails?.claimFormId?.let { java.lang.Integer.parseInt(it) }
                } catch (_: NumberFormatException) {
                    null
                }
            )
            // The loader is set before launching, and only ApiSuccess or ApiFailure clear it.
            setState { copy(isLoading = true) }

            viewModelScope.launch {
                val response = commuterUseCase.sendClaimWithNoReceipt(claimId)

                if (response is ApiResult.ApiSuccess) {
                    response.data
                    commuterUseCase.setClaimSuccessfullySubmitted(false)
                    setState { copy(isLoading = false) }
                    setEffect { ClaimEvent.SubmitEvent.ConfirmSubmit }
                }
                if (response is ApiResult.ApiFailure) {
                    response.error
                    // A failed no-receipt submission reuses the general service error flag.
                    setState { copy(isLoading = false, isServiceError = true) }
                }
            }
        } else {
            uploadClaimReceipt()
        }
    }

    private fun toggleCertificationAndAuthorization() {
        setState {
            // The toggle reads the current value from viewState.value inside the copy lambda,
            // flipping the expanded section each call.
            copy(isCertificationAndAuthorizationExpended = !viewState.value.isCertificationAndAuthorizationExpended)
        }
    }

    // Turning the request on only sets the flag; turning it off also clears the receipt options
    private fun toggleSendReimbursementRequest() {
        if (!viewState.value.isSendReimbursementRequestEnabled) {
            setState { copy(isSendReimbursementRequestEnabled = true) }
        } else {
            setState {
                copy(
                    isReimburseAllowed = false,
                    isSendReimbursementRequestEnabled = false
                )
            }
        }
    }

    private fun onDocumentSelected(uri: Uri, fileType: String) {
        // Unsupported file types leave state untouched and only emit RetrySubmit.
        if (documentsUseCase.isFileTypeSupported(fileType)) {
            setState {
                copy(
                    isReimburseAllowed = true,
                    documentUri = uri,
                    isImage = fileType.contains(StringDecoder.decode("YFJ0n"), ignoreCase = true)
                )
            }
        } else {
            setEffect { ClaimEvent.SubmitEvent.RetrySubmit }
        }
    }

    /**
     * Delegates validation and reformatting to the date helper, and falls back to a fixed decoded
     * string when it returns null, so callers never get null.
     */
    private fun formatDate(claimDate: String?, format: String): String {
        return timeRepository.validateAndUpdateDateFormat(claimDate, format)
            ?: StringDecoder.decode("YFJ0x")
    }
}
