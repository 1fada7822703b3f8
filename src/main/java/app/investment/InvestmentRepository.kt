/*
 * Defines the investment data layer that screens call. Suspend calls return either plain values or
 * ApiResult wrappers. Non-suspending getters and setters cover session state such as the selected
 * account, the trade being built, and fund-lineup and dashboard flags. The interface itself stores
 * nothing, so an implementation must keep that state between calls. A flow that sets a value, such
 * as the selected account or the trade in progress, has to do so before later steps read it.
 */
package app.investment

import android.net.Uri
import app.main.AccountTypes
import app.main.AccountTypes as BillingModels
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.FeeSchedule
import com.example.app.data.result.invest.FundAccountInfo
import com.example.app.data.result.invest.GovernmentEmployment
import com.example.app.data.result.invest.PortfolioSettings
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.AutoInvestConfig
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.BalanceSummary
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.Fund
import app.finance.data.network.api.model.FundTradeList
import app.finance.data.network.api.model.HistoryResponse
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.LinkedAccount
import app.finance.data.network.api.model.PortfolioAgreement
import app.finance.data.network.api.model.PortfolioSummary
import app.finance.data.network.api.model.SubAccount
import app.finance.data.network.api.model.SubAccountSettings
import app.finance.data.network.api.model.SubaccountNotificationSettings
import app.finance.data.network.api.model.SubaccountThreshold
import app.finance.data.network.api.model.AccountInfo
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.CancelTradeResponse
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeOrder2
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.client.android.feature.invest.data.portfolio.AgreementPair
import app.client.android.feature.invest.data.portfolio.PortfolioChangeSet
import app.client.android.feature.invest.data.portfolio.SelectableOption

interface InvestmentRepository {
    /**
     * The caller passes in the linked accounts to query, so it decides which sources are covered;
     * the whole list comes back inside one ApiResult rather than one per source.
     */
    suspend fun getInvestmentSettingsForSources(investmentSources: List<LinkedAccount>) :
            ApiResult<List<InvestmentSettings>>

    /**
     * The enrollment checks return a bare Boolean, so unlike the ApiResult calls they hand the
     * caller no wrapper to inspect.
     */
    suspend fun hasArcherMsaInvestmentAccount(): Boolean

    suspend fun hasHsaInvestmentAccountEnrolled() : Boolean

    suspend fun hasBrokerageInvestmentAccountEnrolled() : Boolean

    /**
     * This setter does not suspend, while its counterpart isSelfBrokerageEnabled does, so writing
     * works from plain code but reading needs a coroutine.
     */
    fun setSelfBrokerageEnabled(enabled: Boolean)

    suspend fun isSelfBrokerageEnabled(): Boolean

    suspend fun getAdvisorErrorState(): Boolean

    suspend fun saveAdvisorErrorState(newState: Boolean)

    suspend fun saveAdvisorMemberEnrollment(): ApiResult<Unit>

    /**
     * isSelfDriven, isAdvisorGPS and isAdvisorAutoPilot do not suspend, unlike the getAllow
     * checks, so they can be called outside a coroutine.
     */
    fun isSelfDriven(): Boolean

    suspend fun getServiceLevelAdvisorUrl(): ApiResult<String>

    suspend fun getMemberInfoFirstName(): String

    suspend fun getInvestmentHistory(startDate: String): ApiResult<PortfolioSummary>

    suspend fun getInvestmentHistoryDetails(
        fundId: String,
        startDate: String,
    ): ApiResult<HistoryResponse>

    /**
     * The return type is non-null, so an implementation must yield a TradeTransaction even if
     * setNewTradeData has not been called yet.
     */
    fun getNewTradeData(): TradeTransaction

    fun setNewTradeData(tradeTransaction: TradeTransaction)

    suspend fun isInvestmentOnboardingNeededBecauseOfMissingInformation(): Boolean

    fun getShowInvestmentSuccessBanner(): Boolean

    fun getShouldRefreshAccountsDashboard(): Boolean

    /**
     * Both flags are saved in one call, so a caller cannot change the refresh flag without also
     * supplying the banner flag; getShouldRefreshAccountsDashboard and
     * getShowInvestmentSuccessBanner are the matching getters.
     */
    fun saveShouldRefreshAccountsDashboard(
        shouldRefresh: Boolean,
        shouldShowSuccessBanner: Boolean,
    )

    suspend fun getAllowAdvisor(): Boolean

    /**
     * Wraps the eligibility Boolean in ApiResult, whereas getAllowAdvisor returns it bare.
     */
    suspend fun fetchAdvisorEligibility(): ApiResult<Boolean>

    suspend fun getAllowGps(): Boolean

    suspend fun getAllowAutoPilot(): Boolean

    fun isAdvisorGPS(): Boolean

    fun isAdvisorAutoPilot(): Boolean

    suspend fun getAge(): Int

    /**
     * Both arguments may be null, and so may the result, so callers must handle getting no Uri
     * back.
     */
    suspend fun getAdvisorDisclosureUri(fileName: String?, fileContent: String?): Uri?

    suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList>


    suspend fun getAdvisorChartData(): ApiResult<ChartData>

    suspend fun getAdvisorChoices(): PortfolioSettings

    suspend fun getMonthlyAdministrationFeeText(): String

    suspend fun getMonthlyAdvisoryFeeText(): String

    /**
     * Paired with isAutoRebalanceForSetTargets; set it before entering any flow that branches on
     * that getter.
     */
    fun setAutoRebalanceForSetTargets(isForSetTargets: Boolean)

    fun isAutoRebalanceForSetTargets(): Boolean

    suspend fun getAutoRebalanceData(): ApiResult<SubAccount>

    suspend fun getFundList(): ApiResult<List<AssetAllocation>>

    /** Whether the selected account has fund trades waiting; they hold automatic rebalancing back. */
    suspend fun hasFundTrades(): ApiResult<Boolean>

    suspend fun updateAutoRebalance(updateAutoRebalance: SubAccountSettings): ApiResult<String>

    suspend fun saveTargetPortfolio(saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String>

    suspend fun getPortfolioPerformance(
        startDate: String,
    ): ApiResult<AccountPerformance>

    /**
     * Takes the account id explicitly, while getPortfolioPerformance has no id parameter, so which
     * account that variant covers is left to the implementation.
     */
    suspend fun getPortfolioPerformanceForAccount(
        startDate: String,
        investmentAccountId: String,
    ): ApiResult<AccountPerformance>

    /**
     * Returns a plain List<Float> with no wrapper, so any failure shows up either as an exception
     * or as whatever list the implementation chooses to return.
     */
    suspend fun getInvestmentAccountGraphData(startDate: String): List<Float>

    suspend fun getInvestmentGraphDataForAccount(
        startDate: String,
        accountId: String,
    ): List<Float>

    /**
     * The result is nullable, so callers must handle a null summary.
     */
    suspend fun getInvestmentsSummaryData(): BalanceSummary?

    suspend fun getClosedForInvestmentFunds(): ApiResult<List<Fund>>

    suspend fun fetchHasClosedFunds(): ApiResult<Boolean>

    suspend fun getTargetedFundsForSelectedAccount(): ApiResult<FundList>

    suspend fun getAutoInvestInfo(): ApiResult<AutoInvestContainer>

    suspend fun getAvailableFunds(): ApiResult<FundList>

    suspend fun getTradeInfo(
        subAccountType: String,
        isCancelled: Boolean,
    ): ApiResult<FundTradeList>


    /**
     * Both clear methods take no arguments and return nothing, so anything they reset is state
     * held inside the implementation.
     */
    fun clearCachedDataFromPortfolio()

    fun clearCachedDataFromFundTransactionHistory()

    /**
     * The caller supplies the AutoInvestConfig, which may be null, and gets a Double back without
     * suspending.
     */
    fun getCashReserve(autoInvestInfo: AutoInvestConfig?): Double

    /**
     * The list is nullable, so a null result is a separate case from an empty list and both need
     * handling.
     */
    suspend fun getCashReplenishThresholdOptions(): List<SelectableOption>?

    suspend fun getCashReplenishThresholdAmount(): Double

    /** The HSA's cash replenish settings: its subaccount and threshold options, the chosen one marked. */
    suspend fun getAccountSettings(): ApiResult<AccountInfo>

    suspend fun getFundDetails(fundId: String): ApiResult<FundDetailsResponse>

    suspend fun getAvailableToInvest(): Double

    suspend fun getInvestmentTotals(): Double

    suspend fun getHsaInvestmentsBalance(): Double

    suspend fun getHsaAvailableBalance(): Double

    fun getSettingsServiceLevel(): String?

    fun getSettingsInvestmentSourceBalance(): Double

    suspend fun getAvailableToInvestAmount(): Double

    suspend fun getInvestmentThreshold(): Double


    suspend fun saveCashReplenishSettings(saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit>

    suspend fun saveCashReplenishOptionChoice(cashReplenishSelectedOption: CustomSelection)

    suspend fun getProposedTradesToRebalance(
        tradeDestination: TradeDestination,
    ): ApiResult<TradeSubmissionResult>

    suspend fun getProposedTrades(): ApiResult<ProposedTradesResponse>

    suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse>

    suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement>

    /**
     * The pair is nullable, so callers must handle a null result.
     */
    suspend fun getAdvisorTermsAndCondition(): AgreementPair?

    suspend fun saveRiskAllocationChoice(riskAllocationChoice: Int)

    /**
     * Like saveRiskAllocationChoice above and the two saves below, this returns nothing, so a
     * caller learns of no outcome except through a thrown exception.
     */
    suspend fun saveServiceLevelChoice(serviceLevelChoice: Int)

    suspend fun saveMarketReactionChoice(marketReactionChoice: Int)

    suspend fun savePortfolioStrategyName(portfolioStrategyName: String)

    suspend fun saveTrades(tradesForSave: List<TradeOrder2>): ApiResult<Boolean>

    /**
     * Despite the name, this returns a PortfolioChangeSet rather than a list of accounts, and the
     * result may be null.
     */
    suspend fun getInvestmentAccounts(): PortfolioChangeSet?

    suspend fun getIsFundLineUpNeedChanges(): Boolean

    suspend fun getSubaccountNotificationSettings(subAccountId: String): ApiResult<SubaccountNotificationSettings>


    fun isNewFundLineupSelected(): Boolean

    suspend fun saveNewFundLineup(state: String, portfolioId: String): ApiResult<Boolean>

    fun shouldDisplayNewFundLineup(): Boolean

    fun setNewFundLineupDisplayed()

    fun getInvestmentEducationCenterUrl(): String

    fun getInvestmentGuideUrl(): String

    /**
     * The account is nullable on both get and set, so passing null is allowed and readers must
     * cope with no account being chosen.
     */
    fun getSelectedAccount(): InvestmentSettings?

    fun setSelectedAccount(investmentAccount: InvestmentSettings?)

    /**
     * Nullable in both directions, like the selected account.
     */
    fun getFundTransactionHistoryData(): FundAccountInfo?

    fun setFundTransactionHistoryData(fundTransactionHistoryData: FundAccountInfo?)

    fun setNewTradeLineupSelected(isNewTradeLineup: Boolean)

    fun setTradeFromInvestments(isFromInvestments: Boolean)

    fun isTradeFromInvestments(): Boolean

    suspend fun shouldDisplayInvestmentOnboarding(): Boolean

    suspend fun getMemberInvestmentSource(): ApiResult<List<LinkedAccount>>

    suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit>

    suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String>

    suspend fun saveCashReplenishAlertAcknowledge(subAccountId: String): ApiResult<Unit>

    fun getInvestmentSettings(): FeeSchedule

    fun getUnknownDateFormatted(format: String, unformattedDate: String): String

    fun clearDataForInvestmentSetup()

    suspend fun trackQualtricsSurvey(screenName: String)

    fun hasSelectedAccountClosedFunds(): Boolean

    /**
     * BillingModels is an import alias for app.main.AccountTypes, which is also imported under its
     * own name, so the return type is AccountTypes.FundFilterType; the funds are passed in and the
     * call does not suspend.
     */
    fun getAvailableFiltersFromFunds(availableFunds: List<Fund>): List<BillingModels.FundFilterType>

    /**
     * Boolean? gives three outcomes, and callers must treat null as a case separate from false.
     */
    suspend fun getInvestmentHSBAAvailability(): Boolean?

    suspend fun saveWorkingForGovernmentInfo(workingForGovernmentInfo: GovernmentEmployment)

    fun getDaysFromTrialEndDate () : Int
}
