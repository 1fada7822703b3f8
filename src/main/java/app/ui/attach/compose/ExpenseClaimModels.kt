package app.ui.attach.compose

import app.core.data.remote.api.member.model.DependentSelection
import app.core.data.remote.model.claims.ClaimPayee
import app.expenses.ui.MailingAddress
import app.main.AccountTypes.PermissionState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.data.remote.api.model.ExpenseTypeDetail
import com.example.claims.documents.result.model.AttachmentItem

/**
 * The new-expense form's actions, state and navigation, as its view model handles and sets them.
 */
object ExpenseClaimModels {

    /**
     * Field actions carry the raw text as typed. Nothing here parses or checks it.
     */
    sealed class ExpenseClaimAction : UiEvent {
        /**
         * The amount arrives as a String, so an empty or partial entry such as "12." can reach the
         * view model.
         */
        data class AmountChanged(val amount: String) : ExpenseClaimAction()
        data class ProviderNameChanged(val providerName: String) : ExpenseClaimAction()
        data class DateChanged(val date: String) : ExpenseClaimAction()
        data class EndDateChanged(val endDate: String) : ExpenseClaimAction()
        data class BillingAddressChanged(val billingAddress: String) : ExpenseClaimAction()
        data class ZipCodeChanged(val zipCode: String) : ExpenseClaimAction()
        data class ExpenseTypeChanged(val expenseType: String) : ExpenseClaimAction()
        data class RecipientChanged(val recipient: String) : ExpenseClaimAction()
        data class AccountNumberChanged(val accountNumber: String) : ExpenseClaimAction()
        data class BillingAddressSecondChanged(val billingAddressSecond: String) : ExpenseClaimAction()
        data class CityChanged(val city: String) : ExpenseClaimAction()
        data class StateChanged(val state: String) : ExpenseClaimAction()
        data class InputChanged(val input: String) : ExpenseClaimAction()
        data class NoteChanged(val note: String) : ExpenseClaimAction()
        /**
         * Links one document to the expense being entered. linkedDocuments in the state holds what
         * has been linked.
         */
        data class DocumentLinked(val document: AttachmentItem) : ExpenseClaimAction()
        /**
         * Sent with the new value each time it changes, not as a toggle.
         */
        data class SaveAllowedChanged(val isAllowed: Boolean) : ExpenseClaimAction()
        data object SubmitExpense : ExpenseClaimAction()
        data object SaveExpense : ExpenseClaimAction()
        data object ResetForm : ExpenseClaimAction()
        data object ClearRecipient : ExpenseClaimAction()
        data object ShowStateList : ExpenseClaimAction()
        data object AddNewProvider : ExpenseClaimAction()
        data object ShowAddNewProvider : ExpenseClaimAction()
        data object ClearNewProvider : ExpenseClaimAction()
        data object ConfirmCancel : ExpenseClaimAction()
        data object DismissDialog : ExpenseClaimAction()
        data object CheckCameraPermission : ExpenseClaimAction()
        data object ShowExpenseTypeSelector : ExpenseClaimAction()
        data object ShowRecipientSelector : ExpenseClaimAction()
        data object OpenAttachSheet : ExpenseClaimAction()
        data object CloseAttachSheet : ExpenseClaimAction()
        data object CameraAvailable : ExpenseClaimAction()
        data object DismissPermissionDeniedDialog : ExpenseClaimAction()
        data object DismissCameraUnavailableDialog : ExpenseClaimAction()
        data object ProviderInputDone : ExpenseClaimAction()
    }

    /**
     * Every field of the primary constructor is required. An empty String stands for an unset text
     * field, and an empty list for data not yet loaded.
     */
    data class ExpenseFormState(
        val totalExpenseAmount: String,
        val isTotalExpenseAmountBlank: Boolean,
        val selectedProvider: String,
        val availableProviders: List<String?>,
        val showErrorEnteredProvider: Boolean,
        val showAddNewProvider: Boolean,
        val dateOfService: String,
        val endDateOfService: String,
        val selectedExpenseType: String,
        val expenseTypes: List<ExpenseTypeDetail>,
        val showExpandedExpenseTypes: Boolean,
        val selectedRecipient: String,
        val dependents: List<DependentSelection>,
        val showExpandedRecipientList: Boolean,
        val accountNumberWithProvider: String,
        val note: String,
        val claimPayees: List<ClaimPayee>,
        val linkedDocuments: List<AttachmentItem>,
        val isLoading: Boolean,
        val isError: Boolean,
        val showExpandedProviderList: Boolean,
        val showExpandedAddProviderStateList: Boolean,
        val tempProvider: MailingAddress,
        val provider: MailingAddress,
        val newExpenseWasSaved: Boolean,
        val isReimburseMode: Boolean,
        val isAttachNewExpenseToDocument: Boolean,
        val isSubmitEnabled: Boolean,
        val isAttachSheetOpen: Boolean,
        val isCameraAvailable: Boolean,
        val cameraPermissionState: PermissionState,
        val isCameraPermissionRequested: Boolean,
        val showPermissionDeniedDialog: Boolean,
        val isCameraUnavailable: Boolean
    ) : UiState {
        /** An empty form with nothing open, as the new-expense screen's preview draws it. */
        constructor() : this(
            totalExpenseAmount = "", isTotalExpenseAmountBlank = false, selectedProvider = "",
            availableProviders = emptyList(), showErrorEnteredProvider = false, showAddNewProvider = false,
            dateOfService = "", endDateOfService = "", selectedExpenseType = "", expenseTypes = emptyList(),
            showExpandedExpenseTypes = false, selectedRecipient = "", dependents = emptyList(),
            showExpandedRecipientList = false, accountNumberWithProvider = "", note = "", claimPayees = emptyList(),
            linkedDocuments = emptyList(), isLoading = false, isError = false, showExpandedProviderList = false,
            showExpandedAddProviderStateList = false, tempProvider = MailingAddress(), provider = MailingAddress(),
            newExpenseWasSaved = false, isReimburseMode = false, isAttachNewExpenseToDocument = false,
            isSubmitEnabled = false, isAttachSheetOpen = false, isCameraAvailable = false,
            cameraPermissionState = PermissionState.PERMISSION_NONE, isCameraPermissionRequested = false,
            showPermissionDeniedDialog = false, isCameraUnavailable = false
        )
    }

    /**
     * All navigation goes through ExpenseClaimBottomSheetEvent. NewExpenseHost handles each case,
     * and ShowRecipients triggers nothing there.
     */
    sealed class ExpenseClaimNavigationEvent : UiEffect {
        sealed class ExpenseClaimBottomSheetEvent : ExpenseClaimNavigationEvent() {
            data object ShowDocumentViewer : ExpenseClaimBottomSheetEvent()
            data object ShowRecipients : ExpenseClaimBottomSheetEvent()
            data object ShowDocuments : ExpenseClaimBottomSheetEvent()
            data object ShowCamera : ExpenseClaimBottomSheetEvent()
            data object ShowStates : ExpenseClaimBottomSheetEvent()
            data object NavigateToPayment : ExpenseClaimBottomSheetEvent()
            data object DismissSheet : ExpenseClaimBottomSheetEvent()
            data object ShowPayees : ExpenseClaimBottomSheetEvent()
        }
    }
}
