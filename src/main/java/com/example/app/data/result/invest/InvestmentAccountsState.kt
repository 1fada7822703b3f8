package com.example.app.data.result.invest

import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.DatedBalance
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.LinkedAccount
import app.finance.data.network.api.model.PortfolioSummary
import app.finance.data.network.api.model.SubAccount
import app.finance.data.network.api.model.SubaccountNotificationSettings
import app.finance.data.network.api.model.FundTradeList
import app.finance.data.network.api.model.PortfolioAgreement
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.FundList
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile
import app.core.data.remote.api.funds.model.BrokerageSummary

/**
 * Holds investment screen state in mutable vars, so fields can be swapped in place without copy().
 * Because they are vars, equals and hashCode are computed from whatever values the fields hold at
 * the time of the call, and a change after an instance is stored in a hashed set or map key leaves
 * it unfindable there. The map fields default to mutableMapOf() and are edited in place by the
 * repository that caches into them. Each default is a fresh instance, so separate states never share a
 * map. copy() duplicates only references: alreadyDisplayedNewFundLineupsAccounts and
 * tradeTransaction stay shared with the original, and changes to either show in both. Nested maps
 * such as balanceOvertimeMap are keyed twice by String.
 */
data class InvestmentAccountsState(
    var investmentSource: List<LinkedAccount>? = null,
    var balanceOvertimeMap: MutableMap<String, MutableMap<String, List<DatedBalance>>> = mutableMapOf(),
    var investmentHistoryMap: MutableMap<String, PortfolioSummary> = mutableMapOf(),
    var portfolioPerformanceMap: MutableMap<String, MutableMap<String, AccountPerformance?>> = mutableMapOf(),
    var investmentAccountDetailMap: MutableMap<String, InvestmentSettings?> = mutableMapOf(),
    var selectedInvestmentAccount: InvestmentSettings? = null,
    var fundAllocationMap: MutableMap<String, List<AssetAllocation>?> = mutableMapOf(),
    var autoInvestMap: MutableMap<String, AutoInvestContainer?> = mutableMapOf(),
    var cashReplenishMap: MutableMap<String, AccountInfo?> = mutableMapOf(),
    var cashReplenishAlertSettingsMap: MutableMap<String, SubaccountNotificationSettings?> = mutableMapOf(),
    var autoRebalanceMap: MutableMap<String, SubAccount?> = mutableMapOf(),
    var fundDetailsMap: MutableMap<String, FundDetailsResponse?> = mutableMapOf(),
    var potentialMemberPortfolio: PortfolioAgreement? = null,
    var tradeTransaction: TradeTransaction = TradeTransaction(),
    var isAutoRebalanceForSetTargets: Boolean = false,
    var alreadyDisplayedNewFundLineupsAccounts: MutableList<String?> = mutableListOf(),
    var isTradeFromInvestments: Boolean = false,
    var availableFunds: FundList? = null,
    var fundTransactionHistoryData: FundAccountInfo? = null,
    var isNewFundLineupSelected: Boolean = false,
    var brokerageDetails: BrokerageSummary? = null,
    var tradesInfoMap: MutableMap<String, FundTradeList?> = mutableMapOf(),
    var investmentProfile: MemberInvestmentProfile? = null,
    var investmentSuccessBanner: Boolean = false,
    var advisorChoices: PortfolioSettings? = null,
    var advisorErrorState: Boolean = false,
    var disclosureData: DisclosureDetailsList? = null,
    var shouldRefreshAccountsDashboard: Boolean = false,
    var selfBrokerageEnabled: Boolean? = null
)
