/*
 * Drives a claim reimbursement screen through the MviViewModel event, state and effect contract.
 * UI events arrive in handleEvents, and each branch either copies the immutable ui state through
 * setState or emits a one-shot CameraAction through setEffect. On creation it loads the details of
 * the claim selected in ClaimsRepository and maps them for display. A receipt is attached by
 * picking a file, after a camera permission check offers capture. Submission goes to the receipt
 * upload or to the no-receipt request, and both end in handleNavigation, whose effect depends on a
 * flag kept in the repository.
 */
package app.ui.loading.fullscreen

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.claims.ClaimsRepository
import app.main.AccountTypes.PermissionState
import app.ui.accounts.list.BenefitClaimMapper
import app.ui.contract.MviViewModel
import app.ui.loading.fullscreen.ReimbursementScreenContract.CameraAction
import documents.interactor.DocumentsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.insurance.member.data.remote.payments.model.ClaimFormId
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import com.app.mobile.shared.result.providers.AnalyticsTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * commuterUseCase is read and written as shared state rather than only called: this class reads
 * selectedClaim, selectedMonthForMonthlyDetails, isDocumentUriDelete and
 * navigationFromClaimsSummary from it and sets the submitted and navigation flags on it.
 */
@HiltViewModel
class ClaimDetailViewModel @Inject constructor(
    private val commuterUseCase: ClaimsRepository,
    private val timeRepository: DateHelper,
    private val documentsUseCase: DocumentsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
    ReimbursementScreenContract.ReimbursementEvent,
    ReimbursementScreenContract.ReimbursementUiState,
    CameraAction>(analytics, savedStateHandle) {

    /**
     * With no selected claim, nothing is loaded and claimDetails stays null, so a later
     * submitClaimReceipt ends without sending anything.
     */
    init {
        commuterUseCase.selectedClaim?.run {
            viewModelScope.launch {
                setState { copy(isLoading = true) }
                // Inside run, this@run is the selected claim, not the view model. The call
                // suspends in viewModelScope, so it is cancelled if the view model is cleared
                // first.
                val result = commuterUseCase.getClaimsDetails(this@run)
                if (result is ApiSuccess) {
                    val domainClaim = result.data
                    val benefitMonth = commuterUseCase.selectedMonthForMonthlyDetails
                    setState {
                        // Each date is reformatted with its own decoded pattern, and benefitMonth
                        // is formatted twice with two patterns. When validateAndUpdateDateFormat
                        // returns null, the same decoded fallback is used, so a bad date still
                        // maps.
                        copy(
                            isLoading = false,
                            claimDetails = BenefitClaimMapper.mapReimburseClaimDetails(
                                domainClaim,
                                benefitMonth,
                                timeRepository.validateAndUpdateDateFormat(domainClaim.benefitMonth, StringDecoder.decode("YFgQ")) ?: StringDecoder.decode("YFg7"),
                                timeRepository.validateAndUpdateDateFormat(domainClaim.benefitMonth, StringDecoder.decode("YFgr")) ?: StringDecoder.decode("YFg7"),
                                timeRepository.validateAndUpdateDateFormat(domainClaim.serviceDate, StringDecoder.decode("YFgW")) ?: StringDecoder.decode("YFg7")
                            )
                        )
                    }
                }
                // On failure, loading ends and hasError is raised, while claimDetails keeps its
                // null from the initial state.
                if (result is ApiFailure) {
                    result.error
                    setState { copy(isLoading = false, hasError = true) }
                }
            }
        }
        // The flag is compared with true, so a null value counts as not set.
        if (commuterUseCase.isDocumentUriDelete == true) {
            // Clear the attached document
            setState { copy(documentUri = null, isImage = false) }
        }
    }

    /**
     * There are three outcomes. If the camera is present and permission is granted, capture is
     * enabled. If the camera is present and permission is NONE or DENIED, the rationale is shown.
     * With no camera, isCameraUnavailable is set. isCameraAvailable starts true and no code here
     * changes it.
     */
    private fun checkCameraPermission() {
        if (viewState.value.isCameraAvailable) {
            if (viewState.value.cameraPermissionState == PermissionState.PERMISSION_GRANTED) {
                enableCameraCapture()
            } else {
                setState { copy(showCameraRationale = true) }
            }
        } else {
            // Device has no camera
            setState { copy(isCameraUnavailable = true) }
        }
    }

    /**
     * Stores the user's answer. The rationale is hidden either way, and isCameraPermissionDenied
     * becomes true only on a refusal.
     */
    private fun onCameraPermissionResult(isAllowed: Boolean) {
        setState {
            copy(
                cameraPermissionState = if (isAllowed) {
                    PermissionState.PERMISSION_GRANTED
                } else {
                    PermissionState.PERMISSION_DENIED
                },
                showCameraRationale = false,
                isCameraPermissionDenied = !isAllowed
            )
        }
        // The granted state is stored first, so enableCameraCapture runs with the permission
        // already recorded.
        if (isAllowed) enableCameraCapture()
    }

    /**
     * isCameraCaptureEnabled is a nullable Boolean. It is true here and false from
     * dismissDocumentDialog. It is null in the initial state and after SubmitClaim, RetryUpload
     * and ResetForm with a document.
     */
    private fun enableCameraCapture() {
        setState {
            copy(
                isSubmitting = false,
                isCameraCaptureEnabled = true
            )
        }
    }

    private fun handleDocumentSelected(uri: Uri?, fileType: String) {
        if (!documentsUseCase.isFileTypeSupported(fileType)) {
            // Unsupported file types leave the state untouched
            ReimbursementScreenContract.ReimbursementEvent.SubmitWithoutReceipt
            return
        }

        // isImage comes from a case-insensitive substring test of fileType against a decoded
        // token, so any type string containing it counts as an image.
        setState {
            copy(
                isDocumentDialogVisible = false,
                documentUri = uri,
                isImage = fileType.contains(StringDecoder.decode("YFg0H"), ignoreCase = true)
            )
        }

        // Trigger validation
        updateSubmitEnabled()
    }

    /**
     * A true toggle stays true, and a non-null documentUri also makes it true, so this method
     * never turns the toggle back to false. For example, toggle false with a uri set gives true,
     * and toggle false with no uri stays false.
     */
    private fun updateSubmitEnabled() {
        val enabled =
            viewState.value.isSubmitClaimWithoutReceiptToggle || viewState.value.documentUri != null
        setState { copy(isSubmitClaimWithoutReceiptToggle = enabled) }
    }

    private fun submitClaimWithoutReceipt() {
        // With a document attached or the no-receipt toggle off, this path hands over to the
        // receipt upload, so one event covers both submit flows.
        if (!viewState.value.isSubmitClaimWithoutReceiptToggle || viewState.value.documentUri != null) {
            submitClaimReceipt()
            return
        }
        // A claimFormId that is not a number gives null instead of throwing, and missing details
        // or a missing id also give null.
        val claimId = try {
            viewState.value.claimDetails?.claimFormId?.toInt()
        } catch (e: NumberFormatException) {
            null
        }

        val formIdObject = claimId.let { ClaimFormId(it) }

        // Loading is raised before launching, so the UI shows it before the request starts.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val result = commuterUseCase.sendClaimWithNoReceipt(formIdObject)
            if (result is ApiSuccess) {
                val claimDetails = result.data
                // false is passed here, while submitClaimReceipt passes true, so the repository
                // can tell which path submitted.
                commuterUseCase.setClaimSuccessfullySubmitted(false)
                // The navigation effect is emitted before loading is cleared, which is the reverse
                // of the order in submitClaimReceipt.
                handleNavigation()
                setState { copy(isLoading = false) }
            }
            if (result is ApiFailure) {
                result.error
                setState { copy(isLoading = false, hasError = true) }
            }
        }
    }

    /**
     * Loading is raised before the checks inside the coroutine, so each early return there has to
     * clear it again.
     */
    private fun submitClaimReceipt() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val claimDetails = viewState.value.claimDetails
            // The upload needs the loaded details, a form id and a picked document; if any is
            // missing the coroutine clears loading and ends here without a request.
            if (claimDetails == null) { setState { copy(isLoading = false) }; return@launch }
            val formId = claimDetails.claimFormId
            if (formId == null) { setState { copy(isLoading = false) }; return@launch }
            val documentUri = viewState.value.documentUri
            if (documentUri == null) { setState { copy(isLoading = false) }; return@launch }
            val result = commuterUseCase.sendClaimReceipt(
                documentUri.toString(),
                viewState.value.isImage,
                formId.toLong(),
                documentUri.toString().substringAfterLast('/'))
            if (result is ApiSuccess) {
                val claimDetails = result.data
                commuterUseCase.setClaimSuccessfullySubmitted(true)
                setState { copy(isLoading = false) }
                handleNavigation()
            }
            if (result is ApiFailure) {
                result.error
                setState { copy(isLoading = false, hasError = true) }
            }
        }
    }

    /**
     * navigationFromClaimsSummary acts once. When true, it is reset to false and Dismissed is
     * emitted. When false or null, Denied is emitted, so a second call right after a true flag
     * emits Denied.
     */
    private fun handleNavigation() {
        if (commuterUseCase.navigationFromClaimsSummary == true) {
            commuterUseCase.setNavigationFromClaimsSummary(false)
            setEffect { CameraAction.CameraResult.Dismissed }
        } else {
            setEffect { CameraAction.CameraResult.Denied }
        }
    }

    /**
     * Most events only flip state flags. ReturnToClaim, ValidateClaim, SetCameraAllowed,
     * DocumentSelected, ChooseDocument, ClearDocument, ShowCameraNotFound, ConfirmCertification,
     * DismissScreen and ResetForm hand off to the private methods or emit effects.
     */
    override fun handleEvents(event: ReimbursementScreenContract.ReimbursementEvent) {
        when (event) {
            ReimbursementScreenContract.ReimbursementEvent.LaunchCamera -> {
                // Toggle the expansion state
                setState { copy(isCertificationAndAuthorizationExpended = !isCertificationAndAuthorizationExpended) }
            }

            // Only opens the confirmation dialog, and the no-receipt request is made from
            // ReturnToClaim.
            ReimbursementScreenContract.ReimbursementEvent.SubmitWithoutReceipt -> {
                setState { copy(showNoReceiptDialog = true) }
            }

            ReimbursementScreenContract.ReimbursementEvent.ReturnToClaim -> {
                submitClaimWithoutReceipt()
            }

            // Only hides the dialog and leaves isSubmitClaimWithoutReceiptToggle as it was.
            ReimbursementScreenContract.ReimbursementEvent.ToggleSubmitWithoutReceipt -> {
                setState { copy(showNoReceiptDialog = false) }
            }

            ReimbursementScreenContract.ReimbursementEvent.RefreshBalance -> {
                // Start loading effect right away
                setState { copy(isBalanceRefreshing = true) }
            }

            ReimbursementScreenContract.ReimbursementEvent.SubmitClaim -> {
                // Start loading effect right away
                setState { copy(isSubmitting = true, isCameraCaptureEnabled = null) }
            }

            ReimbursementScreenContract.ReimbursementEvent.OpenBottomSheet -> {
                setState { copy(isSubmitting = false) }

            }

            // The uri is cleared before updateSubmitEnabled reads the state, so the toggle is
            // computed without the removed document.
            ReimbursementScreenContract.ReimbursementEvent.ClearDocument -> {
                setState{ copy(isDocumentDialogVisible = true, isCameraNotFoundDialogVisible = false, documentUri = null) }
                updateSubmitEnabled()
            }
            ReimbursementScreenContract.ReimbursementEvent.ValidateClaim -> {
                checkCameraPermission()
            }

            ReimbursementScreenContract.ReimbursementEvent.ShowCameraNotFound -> {
                // When the toggle is already true, updateSubmitEnabled keeps it true, so this
                // branch in effect only closes the document dialog.
                if (viewState.value.isSubmitClaimWithoutReceiptToggle) {
                    setState { copy(isDocumentDialogVisible = false) }
                    updateSubmitEnabled()
                } else {
                    setState { copy(isCameraNotFoundDialogVisible = true) }
                }
            }

            ReimbursementScreenContract.ReimbursementEvent.CloseBottomSheet -> {
                setState { copy(isCameraNotFoundDialogVisible = false) }
            }
            ReimbursementScreenContract.ReimbursementEvent.ChooseDocument -> {
                dismissDocumentDialog()
            }

            is ReimbursementScreenContract.ReimbursementEvent.SetCameraAllowed -> {
                 onCameraPermissionResult(event.isAllowed)
            }

            // Clears the denied flag and then emits Cancelled, while DismissDialog clears the same
            // flag without any effect.
            ReimbursementScreenContract.ReimbursementEvent.OpenSettings -> {
                setState { copy(isCameraPermissionDenied = false) }
                setEffect { CameraAction.CameraResult.Cancelled }
            }

            ReimbursementScreenContract.ReimbursementEvent.DismissDialog -> {
                setState { copy(isCameraPermissionDenied = false) }
            }

            ReimbursementScreenContract.ReimbursementEvent.ShowLaterDialog -> {
                setState { copy(isCameraUnavailable = false) }
            }

            is ReimbursementScreenContract.ReimbursementEvent.DocumentSelected -> {
                handleDocumentSelected(event.uri, event.fileType)
            }

            // ConfirmCertification and DismissScreen both go through handleNavigation, so either
            // one consumes a true navigationFromClaimsSummary flag.
            ReimbursementScreenContract.ReimbursementEvent.ConfirmCertification -> {
                handleNavigation()
            }

            ReimbursementScreenContract.ReimbursementEvent.DismissScreen -> {
                handleNavigation()
            }

            ReimbursementScreenContract.ReimbursementEvent.RetryUpload -> {
                setState { copy(isCameraCaptureEnabled = null) }
            }

            // With a document, the attachment is stored in documentsUseCase.viewDocumentInfo and
            // Granted is emitted, and without one Denied is emitted. isPdf is the inverse of
            // isImage, so any type not taken as an image is marked as a PDF.
            ReimbursementScreenContract.ReimbursementEvent.ResetForm -> {
                val currentValue = viewState.value
                if (currentValue.documentUri != null) {
                    setState { copy(isCameraCaptureEnabled = null) }
                    // Pass the document on for viewing
                    documentsUseCase.viewDocumentInfo = DocumentAttachment(
                        uri = currentValue.documentUri.toString(),
                        isPdf = !currentValue.isImage,
                        attachedClaimId = currentValue.claimDetails?.claimFormId,
                        startedFromLocation = DocumentSource.REIMBURSE_CLAIM
                    )
                    // The effect goes out only after viewDocumentInfo has been assigned above.
                    setEffect { CameraAction.CameraResult.Granted }
                } else {
                    setEffect { CameraAction.CameraResult.Denied }
                }

            }
        }
    }

    /**
     * Used for ChooseDocument. It sets false, which differs from the null set by SubmitClaim and
     * RetryUpload.
     */
    private fun dismissDocumentDialog() {
        setState { copy(isSubmitting = false, isCameraCaptureEnabled = false) }
    }

    /**
     * Permission starts as PERMISSION_NONE and the camera is assumed present, so the first
     * ValidateClaim shows the rationale instead of enabling capture.
     */
    override fun setInitialState() = ReimbursementScreenContract.ReimbursementUiState(
        isSubmitting = false,
        isLoading = false,
        isBalanceRefreshing = false,
        claimDetails = null,
        hasError = false,
        isCertificationAndAuthorizationExpended = false,
        isCameraCaptureEnabled = null,
        displayAdditionalFields = null,
        isSubmitClaimWithoutReceiptToggle = false,
        showNoReceiptDialog = false,
        cameraPermissionState = PermissionState.PERMISSION_NONE,
        showCameraRationale = false,
        isCameraPermissionDenied = false,
        isDocumentDialogVisible = false,
        isCameraNotFoundDialogVisible = false,
        isCameraUnavailable = false,
        documentUri = null,
        isImage = false,
        isCameraAvailable = true,
    )
}
