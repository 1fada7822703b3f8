package app.ui.surface2

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.FundDetailsModel
import ui.investments.FundFilterOption

/**
 * The trade funds screen's contract: its state, the fund rows it trades, its events and effects.
 */
object BottomNavContract {

    /**
     * TradeScreen draws only filteredFundsList, never mainFundsList. showSubmitError disables its
     * review button. Balances and totals are Doubles.
     */
    data class TradeState(
        val isLoading: Boolean,
        val hasLoadError: Boolean,
        val endBalance: Double,
        val availableToInvest: Double,
        val hasClosedFunds: Boolean,
        val hasPendingTrades: Boolean,
        val mainFundsList: List<FundItem>,
        val filteredFundsList: List<FundItem>,
        val isSellMoreDisallowed: Boolean,
        val availableFilters: List<FundFilterOption>,
        val selectedFilters: List<FundFilterOption>,
        val tradeError: TradeError,
        val hasMultipleFilters: Boolean,
        val buyTotal: Double,
        val sellTotal: Double,
        val showSubmitError: Boolean,
        val selectedFundDetails: FundDetailsModel.Account?,
        val showFilters: Boolean,
        val hasDismissedError: Boolean,
    ) : UiState

    /**
     * One fund row of the trade screen. The amount is the text the member typed; the estimates
     * are written onto the row after each change, so they are not part of its equality.
     */
    data class FundItem(
        val id: String,
        val assetClass: String,
        val isAccountClosed: Boolean,
        val nasdaqSymbol: String,
        val accountName: String,
        val closingPrice: Double,
        val currentHoldingAmount: Double,
        val currentHoldingPercent: Double,
        val desiredHoldingPercent: Double,
        val tradeAmount: String,
        val sharePriceAmount: Double,
        val pendingTradeAmount: Double,
        val isBuyVisible: Boolean,
        val needUpdate: Boolean,
        val tradeType: TradesTypeMode,
        val errorMessage: String,
        val tradeError: TradeError,
        val isSellVisible: Boolean,
        val activelyManaged: Boolean,
        val performanceAsOf: String,
        val oneYearPerformance: Double,
        val threeYearPerformance: Double,
        val fiveYearPerformance: Double,
        val tenYearPerformance: Double,
        val sinceInceptionPerformance: Double,
        val fiftyTwoWeekHigh: Double?,
        val fiftyTwoWeekLow: Double?,
        val priceEarnings: Double?,
        val mktCap: Double?,
        val eps: Double?,
        val fundResearchURL: String,
        val fundProspectusURL: String,
        val isDetailSectionExpanded: Boolean = false,
    ) {
        /**
         * These are kept out of the constructor, so equals and hashCode ignore them and copy()
         * resets both to 0.0; set them again after every copy.
         */
        var estimatedHolding: Double = 0.0
        /**
         * Changing a var in place does not make Compose see a new state, because the row stays
         * equal to the old one.
         */
        var estimatedValue: Double = 0.0
    }

    /**
     * One trade of the trade list's card ([TradeItemCard]): the fund traded, the amount and period,
     * where it was entered and exited, the profit target, taxes and fee, and the fund's figures
     * and links as on [FundItem]. Written from the card's preview sample, in its order.
     */
    data class TradeItem(
        val isExited: Boolean,
        val isPurchased: Boolean,
        val item: String,
        val amount: String,
        val period: String,
        val type: String,
        val entryPoint: Double,
        val targetProfit: Double,
        val entryTax: Double,
        val exitTax: Double,
        val platformFee: Double,
        val quantity: Double,
        val exitPoint: Double,
        val isBuyVisible: Boolean,
        val needUpdate: Boolean,
        val tradeType: TradesTypeMode,
        val errorMessage: String,
        val tradeError: TradeError,
        val isSellVisible: Boolean,
        val performanceAsOf: String,
        val oneYearPerformance: Double,
        val threeYearPerformance: Double,
        val fiveYearPerformance: Double,
        val tenYearPerformance: Double,
        val sinceInceptionPerformance: Double,
        val fiftyTwoWeekHigh: Double?,
        val fiftyTwoWeekLow: Double?,
        val priceEarnings: Double?,
        val mktCap: Double?,
        val eps: Double?,
        val fundResearchURL: String,
        val fundProspectusURL: String,
    )

    /**
     * The side of a row's trade. Typing an amount resends the row's current side with the new
     * text.
     */
    enum class TradesTypeMode { NONE, BUY, SELL }

    /**
     * NO_ERROR stands for no error, so neither the state nor a row needs a null here.
     */
    enum class TradeError {
        NO_ERROR,
        SELECT_BUY_OR_SELL,
        CANNOT_SELL_MORE,
        IS_TRADE_AMOUNT_ERROR,
        IS_AVAILABLE_TO_INVEST_BELOW_ZERO,
    }

    sealed class FundDetails : UiEvent {
        object InfoClickedEvent : FundDetails()
        object ResetAllEvent : FundDetails()
        object ResetAll : FundDetails()
        object ApplyFilters : FundDetails()
        object Refresh : FundDetails()
        object DismissFilters : FundDetails()
        object BackEvent : FundDetails()
        object ClearErrorEvent : FundDetails()
        object CloseFilters : FundDetails()
        data class FilterSelected(val filterType: FundFilterOption) : FundDetails()
        data class FilterRemoved(val filterType: FundFilterOption) : FundDetails()
        /**
         * amount may be null. TradeScreen's buy and sell taps send the row's current tradeAmount
         * with the new side.
         */
        data class AmountChangedEvent(
            val tradeItemId: String,
            val tradeType: TradesTypeMode,
            val amount: String?,
        ) : FundDetails()
        data class FundSelected(val tradeItemId: String) : FundDetails()
        data class FundInfoRequested(val tradeItemId: String) : FundDetails()
        data class FundDetailsOpened(val tradeItemId: String) : FundDetails()
        data class FundExpanded(val tradeItemId: String) : FundDetails()
        data class ItemSelectedEvent(val tradeItemId: String) : FundDetails()
        /**
         * Carries the whole account rather than an id, unlike the fund events above.
         */
        data class AccountDetailsOpened(val selectedAccount: FundDetailsModel.Account) : FundDetails()
        data class AccountSelected(val selectedAccount: FundDetailsModel.Account) : FundDetails()
    }

    /**
     * One more sealed level, as in the other contracts; OpenUrlEffect carries the link as a
     * string.
     */
    sealed class BottomNavEffect : UiEffect {
        sealed class BottomNavEffectTypes : BottomNavEffect() {
            object ShowInfoEffect : BottomNavEffectTypes()
            object TradeSubmittedEffect : BottomNavEffectTypes()
            data class OpenUrlEffect(val url: String) : BottomNavEffectTypes()
        }
    }
}
