package app.ui.ledger

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.example.app.main.BillingModels.QuickTimeFilter

/**
 * The investment transaction history's contract: the ledger rows of one fund, the screen's state,
 * its events and the effect that closes it. Namespace only.
 */
class TransactionData2 {
    /** Whether a row is a trade or one of the two balance lines that frame the list. */
    enum class TransactionKind { ITEM, ENDING_BALANCE, STARTING_BALANCE }

    /**
     * transactionType is nullable in the row, so a row may carry no trade type at all.
     */
    enum class TradeType { BUY, SELL, DIVIDEND }

    /**
     * One ledger row. [transactionLabel] is the server's whole transaction type text; [title] is
     * its part before the first ':'. The symbol is the fund's, when a row carries it.
     */
    data class TransactionHistoryRow(
        val itemType: TransactionKind,
        val nasdaqSymbol: String = "",
        val transactionType: TradeType?,
        val transactionLabel: String,
        val transactionDate: String,
        val sharePrice: Double,
        val noOfShares: Double,
        val sharesPurchased: Double?,
        val transactionAmount: Double,
        val running_NoOfShares: Double = 0.0,
        val totalValue: Double,
        val title: String = "",
    )

    /**
     * A new state starts unsorted-descending, with no filter selected and an empty list, and every
     * amount is 0.0.
     */
    data class TransactionsState(
        val isPageLoading: Boolean = false,
        val hasError: Boolean = false,
        val fundId: String = "",
        val isSortedDescending: Boolean = false,
        val nasdaqSymbol: String = "",
        val accountName: String = "",
        val userCurrentAmount: Double = 0.0,
        val costBasis: Double = 0.0,
        val totalReturn: Double = 0.0,
        val quickTimeFilters: List<QuickTimeFilter> = emptyList(),
        val selectedQuickTimeFilter: QuickTimeFilter? = null,
        val transactionsHistoryList: List<TransactionHistoryRow> = emptyList(),
        val isFromSetTarget: Boolean = false,
    ) : UiState

    sealed class TransactionsEvent : UiEvent {
        data object ClearCache : TransactionsEvent()
        /**
         * The event carries the wanted direction, not a flip, so the handler gets the target order
         * itself.
         */
        data class ToggleSort(val isSortedDescending: Boolean) : TransactionsEvent()
        data class FilterSelected(val selectedFilter: QuickTimeFilter) : TransactionsEvent()
    }

    /**
     * Clearing the cache is the only effect this screen has.
     */
    sealed class Effect : UiEffect {
        sealed class Effects : Effect() {
            data object ClearCacheCompleted : Effects()
        }
    }
}
