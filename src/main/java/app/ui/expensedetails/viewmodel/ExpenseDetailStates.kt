/*
 * Defines the UI contract for an expense detail screen: events coming in, one-shot navigation
 * effects going out, and an immutable screen state. BottomNavEvent implements UiEvent,
 * BottomNavEffect implements UiEffect, and BottomNavState implements UiState. The state holds an
 * optional ExpenseDetails plus flags for loading, errors, the bottom sheet and camera permission
 * dialogs.
 */
package app.ui.expensedetails.viewmodel

import com.app.data.remote.api.model.Payment
import com.example.claims.documents.result.model.AttachmentItem
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.expenses.ui.PaymentRecord

/**
 * Has no members of its own and only groups the nested types, which are referenced as
 * ExpenseDetailStates.X.
 */
class ExpenseDetailStates {
    /**
     * Sealed, so a when over these events can be exhaustive, and adding a subclass makes every
     * exhaustive when fail to compile until it handles the new case.
     */
    sealed class BottomNavEvent : UiEvent {
        data object Save : BottomNavEvent()
        data object Delete : BottomNavEvent()
        data object Dismiss : BottomNavEvent()
        data object Print : BottomNavEvent()
        data object ShowCameraPermission : BottomNavEvent()
        data object ShowError : BottomNavEvent()
        data object Confirm : BottomNavEvent()
        data object Retry : BottomNavEvent()
        data object ShowDialog : BottomNavEvent()
        data object Edit : BottomNavEvent()
        data object Cancel : BottomNavEvent()
        data object Refresh : BottomNavEvent()
        data object Submit : BottomNavEvent()
        data object Close : BottomNavEvent()
        data object Share : BottomNavEvent()
        /**
         * Carries the outcome of a camera permission request, where false means it was refused.
         */
        data class PermissionResult(val isAllowed: Boolean) : BottomNavEvent()
        data class PaymentSelected(val payment: PaymentRecord) : BottomNavEvent()
        data class PaymentDeleted(val payment: PaymentRecord) : BottomNavEvent()
        data class AttachmentSelected(val document: AttachmentItem) : BottomNavEvent()
    }

    sealed class BottomNavEffect : UiEffect {
        /**
         * Nested sealed level, so a handler can treat every Navigate as one branch or match each
         * destination.
         */
        sealed class Navigate : BottomNavEffect() {
            data object NavigateExpenses : Navigate()
            data object NavigateReceipts : Navigate()
            data object NavigateSettings : Navigate()
            data object NavigateHome : Navigate()
            data object NavigateDocuments : Navigate()
            data object NavigateClaims : Navigate()
            data object NavigatePayments : Navigate()
            data object NavigateBack : Navigate()
            data object NavigateLinkPayments : Navigate()
        }
    }

    /**
     * Has no defaults, so every construction must pass all fifteen values, and copy() is how a
     * single field changes.
     */
    data class BottomNavState(
        val expenseDetails: ExpenseDetails?,
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val linkedPayments: List<PaymentRecord>,
        val linkedDocuments: List<AttachmentItem>,
        val isRemoveFailed: Boolean,
        val isUpdateError: Boolean,
        val isBottomSheetOpen: Boolean,
        val isCameraAvailable: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val checkForCameraPermission: Boolean,
        val showCameraPermissionRequiredDialog: Boolean,
        val showCameraNotFoundDialog: Boolean,
        val isPreviousScreenExpenses: Boolean,
        val hasStatusBeenUpdated: Boolean
    ) : UiState

    /**
     * Every text field is non-null, and amounts are Double, so sums of them can carry
     * floating-point rounding.
     */
    data class ExpenseDetails(
        val expenseDate: String,
        val providerName: String,
        val providerStreet1: String,
        val providerStreet2: String,
        val providerCity: String,
        val providerState: String,
        val providerZip: String,
        val billTo: String,
        val expenseAmount: Double,
        val expenseId: String,
        val expenseType: String,
        val expenseStatus: String,
        val expenseTypeIcon: String,
        val patientName: String,
        val unpaidAmount: Double,
        val paymentsMade: Double,
        val insurancePaid: Double,
        val linkedPayments: List<Payment>,
        val notes: String,
        val isPrivate: Boolean,
        val needsDocumentationOrDenied: Boolean
    )
}
