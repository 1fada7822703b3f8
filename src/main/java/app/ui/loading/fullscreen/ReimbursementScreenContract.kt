package app.ui.loading.fullscreen

import android.net.Uri
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The pay-me-back claim submission's contract (send a receipt, or submit without one), written
 * from its view model: the screen's events, its state and the camera-result effects that lead on.
 */
class ReimbursementScreenContract {

    /**
     * Only SetCameraAllowed and DocumentSelected carry data. Every other event is a single object.
     */
    sealed class ReimbursementEvent : UiEvent {
        data object LaunchCamera : ReimbursementEvent()
        data object SubmitWithoutReceipt : ReimbursementEvent()
        data object ReturnToClaim : ReimbursementEvent()
        data object ToggleSubmitWithoutReceipt : ReimbursementEvent()
        data object RefreshBalance : ReimbursementEvent()
        data object SubmitClaim : ReimbursementEvent()
        data object OpenBottomSheet : ReimbursementEvent()
        data object ClearDocument : ReimbursementEvent()
        data object ValidateClaim : ReimbursementEvent()
        data object ShowCameraNotFound : ReimbursementEvent()
        data object CloseBottomSheet : ReimbursementEvent()
        data object ChooseDocument : ReimbursementEvent()
        data class SetCameraAllowed(val isAllowed: Boolean) : ReimbursementEvent()
        data object OpenSettings : ReimbursementEvent()
        data object DismissDialog : ReimbursementEvent()
        data object ShowLaterDialog : ReimbursementEvent()
        /**
         * The uri may be null even though a file type is given, so handlers must allow a selection
         * with no document.
         */
        data class DocumentSelected(val uri: Uri?, val fileType: String) : ReimbursementEvent()
        data object ConfirmCertification : ReimbursementEvent()
        data object DismissScreen : ReimbursementEvent()
        data object RetryUpload : ReimbursementEvent()
        data object ResetForm : ReimbursementEvent()
    }

    // In the order of the positional sample in FullscreenLoadingContentLambda.
    data class ReimbursementUiState(
        val isSubmitting: Boolean,
        val isLoading: Boolean,
        val isBalanceRefreshing: Boolean,
        val claimDetails: ClaimDetails?,
        val hasError: Boolean,
        val isCertificationAndAuthorizationExpended: Boolean,
        val showNoReceiptDialog: Boolean,
        val isSubmitClaimWithoutReceiptToggle: Boolean,
        val isCameraNotFoundDialogVisible: Boolean,
        val isDocumentDialogVisible: Boolean,
        val isCameraAvailable: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val showCameraRationale: Boolean,
        val isCameraPermissionDenied: Boolean,
        val isCameraUnavailable: Boolean,
        val isCameraCaptureEnabled: Boolean?,
        val documentUri: Uri?,
        val displayAdditionalFields: Boolean?,
        val isImage: Boolean,
    ) : UiState

    /**
     * The claim being paid back as the screen shows it (written from the screen): its service
     * date, form, provider and amount, the benefit month and year, and the month's balance before
     * and after this claim.
     */
    data class ClaimDetails(
        val claimDate: String,
        val claimFormId: String = "",
        val claimInstructionId: String = "",
        val benefitType: String = "",
        val provider: String = "",
        val claimAmount: Double = 0.0,
        val benefitMonth: String = "",
        val benefitYear: String = "",
        val availableBalance: Double = 0.0,
        val afterThisReimbursement: Double = 0.0,
        // The claim as the preview's sample gives it.
        val token: String = "",
        val amount: String = "",
        val referenceNumber: String = "",
        val category: String = "",
        val budget: Double = 0.0,
        val currency: String = "",
        val approverRole: String = "",
        val description: String = "",
        val remainingBudget: Double = 0.0,
        val paidAmount: Double = 0.0,
    )

    /**
     * Each result is a single object with no payload. The host tells them apart by type alone.
     */
    sealed class CameraAction : UiEffect {
        sealed class CameraResult : CameraAction() {
            /** Leaves for the system settings. */
            data object Cancelled : CameraResult()
            /** Back to the claims summary the flow came from. */
            data object Dismissed : CameraResult()
            /** Back to the monthly claims. */
            data object Denied : CameraResult()
            /** Opens the attached document. */
            data object Granted : CameraResult()
        }
    }
}
