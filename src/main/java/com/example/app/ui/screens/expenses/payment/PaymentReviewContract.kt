package com.example.app.ui.screens.expenses.payment

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import com.example.claims.documents.result.model.AttachmentItem

/**
 * Events and effects of the payment review (reimburse myself, pay a provider), as
 * PaymentReviewViewModel handles and sends them. Its state and rows are PaymentContract's.
 */
class PaymentReviewContract {

    /**
     * Every event PaymentReviewViewModel handles. The provider edit form's fields (name, street,
     * city, state, zip), its save and its cancel are part of this same set.
     */
    sealed class ExpenseEvent : UiEvent {
        data object BackClicked : ExpenseEvent()
        data class ClaimSelected(val claimId: String) : ExpenseEvent()
        data object CloseAttachOptions : ExpenseEvent()
        data object AttachFromFiles : ExpenseEvent()
        data object AttachExistingDocuments : ExpenseEvent()
        data object TakePhoto : ExpenseEvent()
        data object CameraAvailable : ExpenseEvent()
        /**
         * The answer to the camera permission prompt. The denied and camera-unavailable dialogs
         * each have their own dismiss event, and OpenAppSettings leads from the denied case to the
         * app settings.
         */
        data class CameraPermissionResult(val isAllowed: Boolean) : ExpenseEvent()
        data object DismissPermissionDenied : ExpenseEvent()
        data object DismissCameraUnavailable : ExpenseEvent()
        data object OpenAppSettings : ExpenseEvent()
        data class EditProvider(val expenseId: String) : ExpenseEvent()
        data class SetSelected(val isSelected: Boolean) : ExpenseEvent()
        data object SubmitPayment : ExpenseEvent()
        data class DeleteExpense(val expenseId: String) : ExpenseEvent()
        data object DismissDeleteDialog : ExpenseEvent()
        data object ConfirmDelete : ExpenseEvent()
        data object ExitSelection : ExpenseEvent()
        data class ExternalAccountSelected(val paymentAuthorizationId: String) : ExpenseEvent()
        /**
         * The amount arrives as the raw typed text, keyed by expense and account, so the handler
         * decides how that text becomes a number.
         */
        data class AmountEntered(val expenseId: String, val accountId: String, val amount: String) :
            ExpenseEvent()
        data class SetExpenseAccountNumber(val expenseId: String, val accountNumber: String) :
            ExpenseEvent()
        data object CancelProviderEdit : ExpenseEvent()
        data object ToggleStateList : ExpenseEvent()
        data class SetCity(val city: String) : ExpenseEvent()
        data class SetName(val name: String) : ExpenseEvent()
        data class SetState(val state: String) : ExpenseEvent()
        data class SetStreet1(val street1: String) : ExpenseEvent()
        data class SetStreet2(val street2: String) : ExpenseEvent()
        data class SetZip(val zip: String) : ExpenseEvent()
        data object SaveProvider : ExpenseEvent()
        data object AddExternalAccount : ExpenseEvent()
        /**
         * The expense id travels with the document so the viewer knows which expense it was opened
         * from.
         */
        data class ViewDocument(val document: AttachmentItem, val expenseId: String) : ExpenseEvent()
        data object ScreenResumed : ExpenseEvent()
    }

    /**
     * Only navigation effects exist. PaymentSubmitted is its own type, apart from Back and
     * BackToExpenses, so the host can tell a finished payment from simply leaving.
     */
    sealed class ScreenEffect : UiEffect {
        sealed class NavigationEffect : ScreenEffect() {
            data object Back : NavigationEffect()
            data object BackToExpenses : NavigationEffect()
            data object OpenAppSettings : NavigationEffect()
            data object OpenAddExternalAccount : NavigationEffect()
            data object OpenDocumentViewer : NavigationEffect()
            data object OpenDocumentEnterDetails : NavigationEffect()
            data object OpenDocuments : NavigationEffect()
            data object PaymentSubmitted : NavigationEffect()
        }
    }
}
