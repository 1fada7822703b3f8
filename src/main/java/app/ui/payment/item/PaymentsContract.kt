package app.ui.payment.item

import app.expenses.ui.PaymentRecord
import app.main.AccountTypes.PermissionState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.mobile.data.result.expense.model.ExpenseScreen

/**
 * Linking payments to an expense or a document: the payment list with its search (typed or
 * spoken), the selection and where the flow leads back to.
 */
class PaymentsContract {

    /**
     * No field has a default, so every construction must pass all twelve. filteredPayments is
     * stored apart from payments rather than derived from it.
     */
    data class PaymentsState(
        val isLoading: Boolean,
        val previousScreen: ExpenseScreen?,
        val isLoadFailed: Boolean,
        val isLinkPaymentFailed: Boolean,
        val payments: List<PaymentRecord>,
        val filteredPayments: List<PaymentRecord>,
        val isSpeechSearchStarted: Boolean,
        val audioPermission: PermissionState,
        val isSpeechRecognizerOn: Boolean,
        val isSelectAllChecked: Boolean,
        val searchQuery: String,
        val hasSelectedPayments: Boolean,
    ) : UiState

    /**
     * Being sealed, a `when` over these events can be exhaustive. SearchQueryChanged and
     * SearchSubmitted carry the text themselves, separate from State.searchQuery.
     */
    sealed class PaymentsEvent : UiEvent {
        data object RefreshPayments : PaymentsEvent()
        /**
         * There are two select-all events. SelectAllPayments carries no value, while
         * SelectAllToggled carries the checked state.
         */
        data object SelectAllPayments : PaymentsEvent()
        data class PaymentSelected(val itemId: String) : PaymentsEvent()
        data class AudioPermissionResult(val isGranted: Boolean) : PaymentsEvent()
        data object DismissAudioPermission : PaymentsEvent()
        data class SearchQueryChanged(val searchString: String) : PaymentsEvent()
        data class SearchSubmitted(val searchString: String) : PaymentsEvent()
        data object StartSpeechSearch : PaymentsEvent()
        data object ClearSearch : PaymentsEvent()
        data class SelectAllToggled(val state: Boolean) : PaymentsEvent()
        data class SpeechRecognizerToggled(val state: Boolean) : PaymentsEvent()
    }

    /**
     * Every effect here is a Navigation. None carries a payload.
     */
    sealed class PaymentsEffect : UiEffect {
        sealed class Navigation : PaymentsEffect() {
            data object OpenReceipts : Navigation()
            data object OpenHelp : Navigation()
            data object NavigateHome : Navigation()
            data object OpenSettings : Navigation()
            data object NavigateBack : Navigation()
        }
    }
}
