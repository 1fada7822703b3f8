package ui.investments2

import app.main.AccountTypes
import app.ui.components.AccountResourceId
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ui.investments.FundFilterOption

/**
 * Models of the accounts screens: the portfolio (positions and performance of the invested funds)
 * with its state, events and effects, and the dashboard's account cards and banners.
 */
class AccountModels {

    /** The two sections of the portfolio screen. */
    enum class HeaderLabel {
        /**
         * POSITIONS comes first in the enum. The performance-named totals and lists in
         * PortfolioState pair with PERFORMANCE by name.
         */
        POSITIONS,
        PERFORMANCE
    }

    /**
     * One fund position. Every value has a default, so a position can be built from the fields at
     * hand; figures the server did not send stay null.
     */
    data class Account(
        val fundId: String = "",
        val nasdaqSymbol: String = "",
        val accountName: String = "",
        val assetClass: String = "",
        val balanceValue: Double = 0.0,
        val isAccountClosed: Boolean = false,
        val percentageVariation: Double? = null,
        val currentHoldingPercent: Double = 0.0,
        val noOfShares: Double? = null,
        val closingPrice: Double? = null,
        val costBasisAverage: Double? = null,
        val gainLossPerShare: Double? = null,
        val desiredHoldingPercent: Double = 0.0,
        val activelyManaged: Boolean? = null,
        val oerGross: Double = 0.0,
        val oerNet: Double = 0.0,
        val beginningBalance: Double? = null,
        val tradesAmount: Double? = null,
        val dividendsAmount: Double? = null,
        val fees: Double? = null,
        val oneYearPerformance: Double? = null,
        val threeYearPerformance: Double? = null,
        val fiveYearPerformance: Double? = null,
        val tenYearPerformance: Double? = null,
        val sinceInceptionPerformance: Double? = null,
        val fundResearchURL: String? = null,
        val fundProspectusURL: String? = null,
        val performanceAsOf: String? = null,
        val daysOpenGraph: List<Double> = emptyList(),
        val timeframe: AccountTypes.QuickTimeFilter? = null,
        val otherGains: Double? = null,
        val gainLoss: Double? = null,
        // A position as the fund previews (FundScreenComposables, PositionItemPreviews) describe it.
        val id: String = "",
        val title: String = "",
        val subtitle: String = "",
        val flag: String = "",
        val balance: Double = 0.0,
        val positive: Boolean = false,
        val yieldLabel: Double = 0.0,
        val shareablePercentage: Double = 0.0,
        val itensMetrics: Double = 0.0,
        val balanceMetrics: Double = 0.0,
        val returnPercentage: Double = 0.0,
        val isShared: Boolean = false,
        val todayVariation: Double = 0.0,
        val indexBars: Double = 0.0,
        val lastValuation: Double = 0.0,
        val returnAnnualized: Double = 0.0,
        val benchmarkReturn: Double? = null,
        val volatilityAnnual: Double = 0.0,
        val sharpeRatio: Double = 0.0,
        val maxDrawdownPercentage: Double = 0.0,
        val performanceVol6m: Double = 0.0,
        val performanceVol12m: Double = 0.0,
        val fundType: String = "",
        val currencyCode: String = "",
        val cash: Double = 0.0,
        val momChange: Double = 0.0,
        val ytdChange: Double = 0.0,
    )

    /**
     * Unlike Account, no field has a default, so every value must be given when the state is first
     * built. Positions and performance each keep their full list beside a filtered copy.
     */
    data class PortfolioState(
        val isLoading: Boolean,
        val isError: Boolean,
        val headerLabels: List<HeaderLabel>,
        val selectedHeaderLabel: HeaderLabel,
        val isOpenDialogUrl: Boolean,
        val isOpenDialogDirections: Boolean,
        val positionsTotalNetVariation: Double?,
        val performanceTotalNetVariation: Double?,
        val positionsTotalPercentageVariation: Double?,
        val performanceTotalPercentageVariation: Double?,
        val positionsEndBalance: Double,
        val performanceEndingBalance: Double?,
        val costBasisAverage: Double?,
        val beginningBalance: Double?,
        val dividendsAmount: Double?,
        val tradesAmount: Double,
        val totalGainLossAmount: Double,
        val showSpinner: Boolean,
        val availableFundFilters: List<FundFilterOption>,
        val selectedFundFilters: List<FundFilterOption>,
        val quickTimeFilters: List<AccountTypes.QuickTimeFilter>,
        val selectedQuickTimeFilter: AccountTypes.QuickTimeFilter?,
        val performanceList: List<Account>,
        val filteredPerformanceList: List<Account>,
        val filteredPositionsList: List<Account>,
        val positionsList: List<Account>,
        val selectedItem: Account?,
        val fundDetailsQuickTimeFilters: List<AccountTypes.QuickTimeFilter>,
        val fundDetailsSelectedQuickTimeFilter: AccountTypes.QuickTimeFilter?
    ) : UiState

    /**
     * AccountSelected is also the name of an AccountEvent case. The two are separate nested
     * classes, so refer to each through its sealed parent.
     */
    sealed class PortfolioEvent : UiEvent {
        data class FilterToggled(val filterType: FundFilterOption) : PortfolioEvent()
        data object ApplyFiltersRequested : PortfolioEvent()
        data class FilterRemoved(val filterType: FundFilterOption) : PortfolioEvent()
        data class DetailFilterSelected(val selectedFilter: AccountTypes.QuickTimeFilter) : PortfolioEvent()
        /**
         * The filter may be null, as fundDetailsSelectedQuickTimeFilter is when none is chosen.
         */
        data class FundDetailsRequested(val fundDetailSelectedFilter: AccountTypes.QuickTimeFilter?) : PortfolioEvent()
        data class AccountSelected(val positionItemUI: Account) : PortfolioEvent()
        data object ShowUrlDialog : PortfolioEvent()
        data object HideDialog : PortfolioEvent()
        data object ClearPositionSelection : PortfolioEvent()
        data class ProspectusClicked(val portfolioItemUI: Account) : PortfolioEvent()
        data class ResearchClicked(val portfolioItemUI: Account) : PortfolioEvent()
        data class HeaderSelected(val headerLabel: HeaderLabel) : PortfolioEvent()
        data object EducationCenterClicked : PortfolioEvent()
        data object TradeClicked : PortfolioEvent()
        data object TransactionHistoryClicked : PortfolioEvent()
        data object ShowDirectionsDialog : PortfolioEvent()
        data object HideDirectionsDialog : PortfolioEvent()
        data object ShowSpinner : PortfolioEvent()
        data object HideSpinner : PortfolioEvent()
        data object ClearCache : PortfolioEvent()
    }

    /**
     * The portfolio effects sit one level below HomeEffect, so any collector of HomeEffect
     * receives them too.
     */
    sealed class HomeEffect : UiEffect {
        sealed class PortfolioEffects : HomeEffect() {
            /**
             * url is non-null, while Account's research and prospectus URLs are nullable. A
             * missing one has to be dealt with before this effect is built.
             */
            data class OpenUrlEffect(val url: String) : PortfolioEffects()
            data object NoEffect : PortfolioEffects()
            data object ResetEffect : PortfolioEffects()
            data object OpenTransactionHistoryEffect : PortfolioEffects()
        }
    }

    /** A commuter benefit account as its dashboard card shows it. */
    data class CommuterAccount(
        val id: AccountResourceId,
        val index: Int,
        val balance: Float,
        val cardNumber: String,
        val currency: String,
        val preTaxBalance: Float,
        val cutOffDate: String?,
        val daysLeft: Int,
        val month: String?,
        val isPayMeBackEnabled: Boolean,
        val payMeBackBalance: Float,
        val isSelected: Boolean,
        val planType: String
    )

    /** Where a banner event came from. */
    enum class EventSource {
        /**
         * This is the only source, and a new one has to be added here before an event can name it.
         */
        SUPER_BANNER
    }

    /** Where a promotional banner was placed. */
    enum class BannerPlacement {
        /**
         * This is the only placement, and a new one has to be added here before a carousel event
         * can carry it.
         */
        CAROUSEL
    }

    /** Events of the accounts list: account cards, product banners and their links. */
    sealed class AccountEvent : UiEvent {
        data class AccountSelected(val account: CommuterAccount) : AccountEvent()
        /**
         * A view may be reported without a banner, but a click always names one.
         */
        data class BannerViewed(val banner: Banner?, val source: EventSource) : AccountEvent()
        data class BannerClicked(val banner: Banner, val source: EventSource) : AccountEvent()
        data class LinkClicked(val url: String) : AccountEvent()
    }

    /** Events of the banner carousel. */
    sealed class Event : UiEvent {
        /**
         * This shares its name with AccountEvent.BannerClicked, but it carries a placement rather
         * than a source.
         */
        data class BannerClicked(val banner: Banner, val placement: BannerPlacement) : Event()
        data class BannerShown(val banner: Banner, val placement: BannerPlacement) : Event()
    }
}
