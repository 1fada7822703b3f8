package ui.transfer

import androidx.annotation.StringRes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** An account money moves from or to: the name shown for it and the balance it can give. */
data class Account(@StringRes val displayNameId: Int, val availableBalance: Double)

/** The direction of a transfer as the server names it: Credit moves HSA cash to the brokerage. */
enum class FundMovementType(val type: String) {
    /**
     * The string is what goes to the server. The constant's name can change, but changing the text
     * changes the request.
     */
    CREDIT("Credit"),
    DEBIT("Debit")
}

/**
 * The brokerage transfer's contract: the form, the two accounts, the transfer activity, the
 * screen's events and the result it leads to. Namespace only.
 */
class BrokerageTransferContract {
    /**
     * transferAmount holds the text as typed, so an empty or partial entry can be kept. Both
     * accounts stay null until chosen.
     */
    data class State(
        val isLoading: Boolean,
        val hasLoadError: Boolean,
        val accountOptions: List<Account>,
        val selectedFromAccount: Account?,
        val transferAmount: String,
        val isFromAccountDropdownOpen: Boolean,
        val selectedToAccount: Account?,
        val isAmountError: Boolean,
        val isSubmitEnabled: Boolean,
        val hasSuccessfulTransferOccurred: Boolean,
        val hasTransferError: Boolean,
        val showTransferActivityBottomSheet: Boolean,
        val showTransferResult: Boolean,
        val activityItems: List<TransferRecord>,
    ) : UiState

    sealed class Event : UiEvent {
        data object ToggleFromAccountDropdown : Event()
        data class AccountSelected(val account: Account) : Event()
        /**
         * This carries the raw text, not a parsed number.
         */
        data class AmountChanged(val amount: String) : Event()
        data object SubmitTransfer : Event()
        data object ShowResult : Event()
        data object ToggleActivitySheet : Event()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object NavigateToSuccess : Navigation()
            data object NavigateToFailure : Navigation()
        }
    }
}
