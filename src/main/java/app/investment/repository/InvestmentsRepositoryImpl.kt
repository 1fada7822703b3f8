/*
 * Serves investment data by pairing a remote InvestmentService with an in-memory
 * InvestmentAccountsState kept by InvestmentsMemoryStorage. Most getters read the state first and
 * return a stored value wrapped in ApiSuccess; on a miss they call the service and, through the
 * pick extension, store the result and save the state only when the call succeeded, so a failed
 * response is never cached. Write methods send the change to the service and, on success, empty or
 * null out the cache entries the change makes stale, so the next getter call fetches fresh data.
 * Several save methods only merge one advisor choice into the local PortfolioSettings, and clear
 * drops all stored state.
 */
package app.investment.repository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.GovernmentEmployment
import com.example.app.data.result.invest.InvestmentAccountsState
import com.example.app.data.result.invest.PortfolioSettings
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.DatedBalance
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
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.CancelTradeResponse
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.client.retirement.rollover.data.model.attachments.RolloverElection
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile
import app.finance.data.network.api.model.findTextByNullableValue
import app.finance.data.network.api.model.findTextByValue
import com.app.mobile.remote.investments.InvestmentService
import app.mobile.data.storage.memory.invest.InvestmentsMemoryStorage
import com.example.app.repository.investment.InvestmentsRepository
import runtime.strings.StringDecoder

/**
 * The cached lookups share one shape. Each reads the state, returns early on a non-null entry, and
 * otherwise fetches. The write-back happens inside apply, so the caller still gets the service's
 * own ApiResult, success or failure, unchanged.
 */
internal class InvestmentsRepositoryImpl(
    private val investmentsService: InvestmentService,
    private val investmentsMemoryStorage: InvestmentsMemoryStorage,
) : InvestmentsRepository {

    /**
     * Nudge settings are cached per subAccountID in cashReplenishAlertSettingsMap.
     * saveCashReplenishAlertAcknowledge replaces that whole map, so every sub-account fetches
     * again after an acknowledgement.
     */
    override suspend fun getSubAccountDetails(subAccountID: String): ApiResult<SubaccountNotificationSettings> {
        val subAccountDetailStorage = investmentsMemoryStorage.get()
        val details = subAccountDetailStorage.cashReplenishAlertSettingsMap[subAccountID]
        if (details != null) {
            return ApiSuccess(details)
        }
        // apply hands back the same ApiResult it was called on; pick runs the store-and-save block
        // only for ApiSuccess, leaving errors uncached.
        return investmentsService.getCashReplenishNudge(subAccountID).apply {
            pick(onHandleSuccess = {
                subAccountDetailStorage.cashReplenishAlertSettingsMap[subAccountID] = it
                investmentsMemoryStorage.save(subAccountDetailStorage)
            })
        }
    }

    /**
     * A successful cancel replaces tradesInfoMap with an empty map, so every getTradeInfo key,
     * cancelled or not, goes back to the service next time.
     */
    override suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse> {
        return investmentsService.cancelPendingTrades(cancelTradeRequests).apply {
            pick(onHandleSuccess = {
                val investmentsDataStorage = investmentsMemoryStorage.get()
                investmentsDataStorage.tradesInfoMap = mutableMapOf()
                investmentsMemoryStorage.save(investmentsDataStorage)
            })
        }
    }

    /**
     * Drops every cached value at once; after this each getter fetches again and advisorChoices
     * starts empty.
     */
    override fun clear() {
        investmentsMemoryStorage.clear()
    }

    /**
     * autoRebalanceMap is keyed by subAccountType. saveAutoRebalance stores null for a key rather
     * than removing it, and this null check treats that the same as a missing entry.
     */
    override suspend fun getSubAccountSummary(subAccountType: String): ApiResult<SubAccount> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val info = investmentsDataStorage.autoRebalanceMap[subAccountType]
        if (info != null) {
            return ApiSuccess(info)
        }
        return investmentsService.getAutoRebalanceInfo(subAccountType).apply {
            pick(onHandleSuccess = {
                investmentsDataStorage.autoRebalanceMap[subAccountType] = it
                investmentsMemoryStorage.save(investmentsDataStorage)
            })
        }
    }

    /**
     * Returns the state straight from storage; callers that change it must pass it to save for the
     * change to be stored.
     */
    override fun get(): InvestmentAccountsState {
        return investmentsMemoryStorage.get()
    }

    /**
     * Builds the request from locally saved advisor choices only; nothing here is cached. For
     * example, with no choices saved the choice falls back to 0, so the first argument is false
     * and the last one falls back through orEmpty.
     */
    override suspend fun getAdvisorChartData(): ApiResult<ChartData> {
        val advisorChoices = get().advisorChoices
        // A missing choice and an explicit 0 give the same result: the flag passed on the next
        // call is false for both.
        val riskAllocationChoice = advisorChoices?.riskAllocationChoice ?: 0
        return investmentsService.getAdvisorChartData(
            riskAllocationChoice != 0,
            advisorChoices?.marketReactionChoice.findTextByNullableValue(),
            advisorChoices?.let { it.riskAllocationChoice.findTextByValue() }.orEmpty()
        )
    }

    /**
     * Purely local; returns whatever the save*Choice methods below have merged, or null if none
     * has run since the last clear.
     */
    override suspend fun getAdvisorChoices(): PortfolioSettings? {
        return get().advisorChoices
    }

    /**
     * disclosureData is a single slot rather than a map; within this class only clear resets it,
     * so after one successful fetch it is served from memory.
     */
    override suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val disclosureData = investmentsDataStorage.disclosureData
        return if (disclosureData != null) {
            ApiSuccess(disclosureData)
        } else {
            investmentsService.getAdvisorDisclosureDetails().apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.disclosureData = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Entries in autoInvestMap are set to null by saveAutoInvestInfo and
     * saveCashReplenishSettings, which makes the next call here fetch again for that account.
     */
    override suspend fun getAutoInvestInfo(investmentAccountId: String): ApiResult<AutoInvestContainer> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val info = investmentsDataStorage.autoInvestMap[investmentAccountId]
        if (info != null) {
            return ApiSuccess(info)
        }
        return investmentsService.getAutoInvestInfo(investmentAccountId).apply {
            pick(onHandleSuccess = {
                investmentsDataStorage.autoInvestMap[investmentAccountId] = it
                investmentsMemoryStorage.save(investmentsDataStorage)
            })
        }
    }

    /**
     * A single slot like disclosureData; once filled it is reused until clear, since no write
     * method here resets it.
     */
    override suspend fun getAvailableFunds(): ApiResult<FundList> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val availableFunds = investmentsDataStorage.availableFunds
        return if (availableFunds != null) {
            ApiSuccess(availableFunds)
        } else {
            investmentsService.getAvailableFunds().apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.availableFunds = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Cached in a two-level map: the outer key is the account id and the inner key is startDate.
     * endDate and getAll are passed to the service but take no part in the lookup.
     */
    override suspend fun getBalanceOvertime(
        investmentAccountId: String,
        startDate: String,
        endDate: String,
        getAll: Boolean
    ): ApiResult<List<DatedBalance>> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        // The safe call yields null both when the account has no inner map and when that startDate
        // is absent, and either case leads to a fetch.
        val recordByDate = investmentsDataStorage.balanceOvertimeMap[investmentAccountId]?.get(startDate)
        return if (recordByDate != null) {
            ApiSuccess(recordByDate)
        } else {
            investmentsService.getBalanceOvertime(investmentAccountId, startDate, endDate, getAll).apply {
                pick(onHandleSuccess = {
                    if (investmentsDataStorage.balanceOvertimeMap[investmentAccountId] == null) {
                        investmentsDataStorage.balanceOvertimeMap[investmentAccountId] = mutableMapOf(startDate to it)
                    } else {
                        investmentsDataStorage.balanceOvertimeMap[investmentAccountId]?.set(startDate, it)
                    }
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    override suspend fun getInvestmentHistory(
        investmentAccountId: String,
        startDate: String,
        endDate: String
    ): ApiResult<PortfolioSummary> {
        // The key is the plain concatenation of account id and startDate with no separator;
        // endDate is left out of it.
        val key = investmentAccountId + startDate
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val investmentSummary = investmentsDataStorage.investmentHistoryMap[key]
        return if (investmentSummary != null) {
            ApiSuccess(investmentSummary)
        } else {
            investmentsService.getInvestmentHistory(investmentAccountId, startDate, endDate).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.investmentHistoryMap[key] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Not cached: every call goes to the service.
     */
    override suspend fun getInvestmentHistoryDetails(
        investmentAccountId: String,
        fundId: String,
        startDate: String,
        endDate: String
    ): ApiResult<HistoryResponse> {
        return investmentsService.getInvestmentHistoryDetails(investmentAccountId, fundId, startDate, endDate)
    }

    /**
     * Single cached slot; get() returns the same storage state that investmentsMemoryStorage.get()
     * would.
     */
    override suspend fun getInvestmentProfile(): ApiResult<MemberInvestmentProfile> {
        val investmentsDataStorage = get()
        val investmentProfile = investmentsDataStorage.investmentProfile
        return if (investmentProfile != null) {
            ApiSuccess(investmentProfile)
        } else {
            investmentsService.getInvestmentProfile().apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.investmentProfile = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Linked accounts are cached as one list in a single slot and are never reset here except by
     * clear.
     */
    override suspend fun getInvestmentSource(): ApiResult<List<LinkedAccount>> {
        val investmentsDataStorage = get()
        val investmentSource = investmentsDataStorage.investmentSource
        return if (investmentSource != null) {
            ApiSuccess(investmentSource)
        } else {
            investmentsService.getInvestmentSource().apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.investmentSource = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * potentialMemberPortfolio is set back to null by saveNewFundLineup after a lineup change,
     * which forces a refetch here.
     */
    override suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement> {
        val investmentsDataStorage = get()
        val potentialFunds = investmentsDataStorage.potentialMemberPortfolio
        return if (potentialFunds != null) {
            ApiSuccess(potentialFunds)
        } else {
            investmentsService.getPotentialMemberPortfolio().apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.potentialMemberPortfolio = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Proposals depend on amount and direction, so they go straight to the service and are not
     * cached.
     */
    override suspend fun getProposedTrades(investmentAccountId: String, amount: Double, isSell: Boolean): ApiResult<ProposedTradesResponse> {
        return investmentsService.getProposedTrades(investmentAccountId, amount, isSell)
    }

    /**
     * Not cached; each call asks the service for fresh rebalance trades.
     */
    override suspend fun getProposedTradesToRebalance(investmentAccountId: String): ApiResult<TradeSubmissionResult> {
        return investmentsService.getProposedTradesToRebalance(investmentAccountId)
    }

    override suspend fun getTradeInfo(subAccountType: String, isCancelled: Boolean): ApiResult<FundTradeList> {
        val investmentsDataStorage = get()
        // Cancelled and non-cancelled trade lists for one sub-account get different keys because
        // the Boolean is appended after a decoded separator.
        val key = subAccountType + StringDecoder.decode("YYh7") + isCancelled
        val tradeInfo = investmentsDataStorage.tradesInfoMap[key]
        return if (tradeInfo != null) {
            ApiSuccess(tradeInfo)
        } else {
            investmentsService.getTradeInfo(subAccountType, isCancelled).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.tradesInfoMap[key] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * The cache is touched only when the call succeeds and the returned Boolean is true; a false
     * result leaves everything as it was.
     */
    override suspend fun saveTrade(tradeSaveRequest: InvestmentTradeRequest): ApiResult<Boolean> {
        return investmentsService.saveTrade(tradeSaveRequest).apply {
            pick(onHandleSuccess = {
                if (it) {
                    val dataWrapper = investmentsMemoryStorage.get()
                    dataWrapper.apply {
                        // Emptying both maps makes getAccountDetails and getTradeInfo refetch, so
                        // the new trade shows up. The hasApprovedTrades flag is set on the stored
                        // tradeTransaction.
                        investmentAccountDetailMap = mutableMapOf()
                        tradesInfoMap = mutableMapOf()
                        tradeTransaction.hasApprovedTrades = true
                    }.run {
                        investmentsMemoryStorage.save(this)
                    }
                }
            })
        }
    }

    /**
     * Backed by the target-portfolio endpoint and not cached, unlike getAvailableFunds, which
     * returns the same type.
     */
    override suspend fun getAccountFunds(investmentAccountId: String): ApiResult<FundList> {
        return investmentsService.getTargetPortfolio(investmentAccountId)
    }

    /**
     * investmentAccountDetailMap is emptied by saveTrade, and saveNewFundLineup overwrites the
     * selected account's entry with a fresh fetch.
     */
    override suspend fun getAccountDetails(accountId: String): ApiResult<InvestmentSettings> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val investmentAccountDetails = investmentsDataStorage.investmentAccountDetailMap[accountId]
        return if (investmentAccountDetails != null) {
            ApiSuccess(investmentAccountDetails)
        } else {
            investmentsService.getInvestmentAccount(accountId).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.investmentAccountDetailMap[accountId] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Stores the given state as the current one; the local save*Choice methods below go through
     * this.
     */
    override fun save(investmentsDataWrapper: InvestmentAccountsState) {
        investmentsMemoryStorage.save(investmentsDataWrapper)
    }

    /**
     * Pass-through; no cached value is changed by an enrollment.
     */
    override suspend fun saveAdvisorMemberEnrollment(enrollAdvisorData: RolloverElection): ApiResult<Unit> {
        return investmentsService.saveAdvisorMemberEnrollment(enrollAdvisorData)
    }

    /**
     * Storing null for the account id makes getAutoInvestInfo treat it as a miss. A request
     * without an account id still saves the state but invalidates nothing.
     */
    override suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String> {
        return investmentsService.saveAutoInvestInfo(updateAutoInvestInfoDTO).apply {
            pick(onHandleSuccess = {
                val investmentsDataStorage = investmentsMemoryStorage.get()
                updateAutoInvestInfoDTO.investmentAccountId?.let {
                    investmentsDataStorage.autoInvestMap[it] = null
                }
                investmentsMemoryStorage.save(investmentsDataStorage)
            })
        }
    }

    override suspend fun saveCashReplenishAlertAcknowledge(
        forgeryToken: String,
        subAccountID: String
    ): ApiResult<Unit> {
        val investmentsDataStorage = get()
        // The map is replaced before the request runs, so the cached nudges are gone even if the
        // acknowledgement then fails.
        investmentsDataStorage.cashReplenishAlertSettingsMap = mutableMapOf()
        investmentsMemoryStorage.save(investmentsDataStorage)
        return investmentsService.saveCashReplenishAlertAcknowledge(forgeryToken, subAccountID)
    }

    /**
     * Each advisor-choice saver below follows this pattern: it sets one field of advisorChoices
     * and keeps the others.
     */
    override suspend fun saveCashReplenishOptionChoice(cashReplenishSelectedOption: CustomSelection) {
        val dataWrapper = get()
        // With no settings yet, a fresh PortfolioSettings is built with only this field given and
        // the rest at their constructor defaults. Otherwise copy keeps every other choice already
        // saved.
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                cashReplenishOptionChoice = cashReplenishSelectedOption
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                cashReplenishOptionChoice = cashReplenishSelectedOption
            )
        }
        save(dataWrapper)
    }

    /**
     * Pass-through; the agreement is not stored locally.
     */
    override suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit> {
        return investmentsService.saveInvestmentAgreement(agreementData)
    }

    /**
     * Same merge as saveCashReplenishOptionChoice. getAdvisorChartData reads this value when it
     * builds its chart request.
     */
    override suspend fun saveMarketReactionChoice(marketReactionChoice: Int) {
        val dataWrapper = get()
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                marketReactionChoice = marketReactionChoice
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                marketReactionChoice = marketReactionChoice
            )
        }
        save(dataWrapper)
    }

    /**
     * On success this does more than invalidate: it fetches the account again and resets the
     * dependent caches, all inside the outer pick.
     */
    override suspend fun saveNewFundLineup(state: String, portfolioId: String): ApiResult<Boolean> {
        return investmentsService.saveNewFundLineup(state, portfolioId).apply {
            pick(onHandleSuccess = {
                val investmentsDataStorage = investmentsMemoryStorage.get()
                // Reload the selected account so its cached details reflect the new lineup
                (investmentsDataStorage.selectedInvestmentAccount?.investmentAccountId
                    ?: StringDecoder.decode("YYhU")).apply {
                    // If this second fetch fails, nothing is cached or saved, and the caller still
                    // receives the outer lineup result. The call may suspend inside the lambda
                    // only because pick is inline.
                    investmentsService.getInvestmentAccount(this).pick(onHandleSuccess = {
                        investmentsDataStorage.investmentAccountDetailMap[this] = it
                        investmentsDataStorage.selectedInvestmentAccount = it
                        investmentsDataStorage.fundAllocationMap = mutableMapOf()
                        investmentsDataStorage.potentialMemberPortfolio = null
                        investmentsMemoryStorage.save(investmentsDataStorage)
                    })
                }
            })
        }
    }

    /**
     * Same merge pattern, applied to the strategy name.
     */
    override suspend fun savePortfolioStrategyName(portfolioStrategyName: String) {
        val dataWrapper = get()
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                portfolioStrategyName = portfolioStrategyName
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                portfolioStrategyName = portfolioStrategyName
            )
        }
        save(dataWrapper)
    }

    /**
     * The value saved here decides the Boolean flag getAdvisorChartData sends: any non-zero choice
     * makes it true.
     */
    override suspend fun saveRiskAllocationChoice(riskAllocationChoice: Int) {
        val dataWrapper = get()
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                riskAllocationChoice = riskAllocationChoice
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                riskAllocationChoice = riskAllocationChoice
            )
        }
        save(dataWrapper)
    }

    /**
     * Same merge pattern, for the service level.
     */
    override suspend fun saveServiceLevelChoice(serviceLevelChoice: Int) {
        val dataWrapper = get()
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                serviceLevelChoice = serviceLevelChoice
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                serviceLevelChoice = serviceLevelChoice
            )
        }
        save(dataWrapper)
    }

    /**
     * Calls the same endpoint as saveNewFundLineup but leaves every cached value as it was.
     */
    override suspend fun saveSetupFundLineup(state: String, portfolioId: String): ApiResult<Boolean> {
        return investmentsService.saveNewFundLineup(state, portfolioId)
    }

    /**
     * Same merge pattern, for the government-employment answer.
     */
    override suspend fun saveWorkingForGovernmentInfo(workingForGovernmentInfo: GovernmentEmployment) {
        val dataWrapper = get()
        if (dataWrapper.advisorChoices == null) {
            dataWrapper.advisorChoices = PortfolioSettings(
                workingForGovernmentInfo = workingForGovernmentInfo
            )
        } else {
            dataWrapper.advisorChoices = dataWrapper.advisorChoices?.copy(
                workingForGovernmentInfo = workingForGovernmentInfo
            )
        }
        save(dataWrapper)
    }

    override suspend fun getFundDetails(investmentAccountId: String, fundId: String): ApiResult<FundDetailsResponse> {
        // The key is account id followed directly by fund id, so one fund is cached separately for
        // each account.
        val key = investmentAccountId + fundId
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val localFundDetails = investmentsDataStorage.fundDetailsMap[key]
        return if (localFundDetails != null) {
            ApiSuccess(localFundDetails)
        } else {
            investmentsService.getFundDetails(investmentAccountId, fundId).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.fundDetailsMap[key] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * cashReplenishMap entries are set to null by saveCashReplenishSettings for the sub-account it
     * saved.
     */
    override suspend fun getAccountSettings(investmentAccountId: String): ApiResult<AccountInfo> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val cashReplenishMap = investmentsDataStorage.cashReplenishMap[investmentAccountId]
        return if (cashReplenishMap != null) {
            ApiSuccess(cashReplenishMap)
        } else {
            investmentsService.getAutoCashReplenish(investmentAccountId).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.cashReplenishMap[investmentAccountId] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Uses the same two-level caching as getBalanceOvertime: the source comes first and startDate
     * second, and endDate is not part of the key.
     */
    override suspend fun getInvestmentSourceHistory(investmentSource: String, startDate: String, endDate: String): ApiResult<AccountPerformance> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val portfolioPerformance = investmentsDataStorage.portfolioPerformanceMap[investmentSource]
        // This is null whether the source or the startDate is missing, and in both cases the
        // service is called.
        val portfolioPerformanceMap = portfolioPerformance?.get(startDate)
        return if (portfolioPerformanceMap != null) {
            ApiSuccess(portfolioPerformanceMap)
        } else {
            investmentsService.getPortfolioPerformanceInfo(investmentSource, startDate, endDate).apply {
                pick(onHandleSuccess = {
                    if (investmentsDataStorage.portfolioPerformanceMap[investmentSource] == null) {
                        investmentsDataStorage.portfolioPerformanceMap[investmentSource] = mutableMapOf(startDate to it)
                    } else {
                        investmentsDataStorage.portfolioPerformanceMap[investmentSource]?.set(startDate, it)
                    }
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }

        }
    }

    /**
     * fundAllocationMap is emptied by saveNewFundLineup, so allocations are fetched again after a
     * lineup change.
     */
    override suspend fun getInvestmentSourceItems(investmentSource: String): ApiResult<List<AssetAllocation>> {
        val investmentsDataStorage = investmentsMemoryStorage.get()
        val allocation = investmentsDataStorage.fundAllocationMap[investmentSource]
        return if (allocation != null) {
            ApiSuccess(allocation)
        } else {
            investmentsService.getFundAllocation(investmentSource).apply {
                pick(onHandleSuccess = {
                    investmentsDataStorage.fundAllocationMap[investmentSource] = it
                    investmentsMemoryStorage.save(investmentsDataStorage)
                })
            }
        }
    }

    /**
     * Storing null for the sub-account type invalidates just that entry in autoRebalanceMap; a
     * request without a type invalidates nothing but still saves.
     */
    override suspend fun saveAutoRebalance(updateAutoRebalance: SubAccountSettings): ApiResult<String> {
        return investmentsService.saveAutoRebalanceInfo(updateAutoRebalance).apply {
            pick(onHandleSuccess = {
                val dataWrapper = investmentsMemoryStorage.get()
                updateAutoRebalance.subAccountType?.let {
                    dataWrapper.autoRebalanceMap[it] = null
                }
                investmentsMemoryStorage.save(dataWrapper)
            })
        }
    }

    /**
     * Pass-through with no cache change; getAccountFunds is not cached, so it reads the new
     * targets anyway.
     */
    override suspend fun saveTargetAllocation(saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String> {
        return investmentsService.saveTargetPortfolio(saveTargetPortfolio)
    }

    override suspend fun saveCashReplenishSettings(forgeryToken: String, cashReplenishSettings: SubaccountThreshold): ApiResult<Unit> {
        return investmentsService.saveAutoCashReplenish(forgeryToken, cashReplenishSettings).apply {
            pick(onHandleSuccess = {
                val dataWrapper = investmentsMemoryStorage.get()
                cashReplenishSettings.subAccountId?.let {
                    dataWrapper.cashReplenishMap[it] = null
                    dataWrapper.autoInvestMap[it] = null
                }
                investmentsMemoryStorage.save(dataWrapper)
            })
        }
    }
}

/**
 * Runs [onHandleSuccess] with the data of a successful result; a failure is left alone.
 */
internal inline fun <T> ApiResult<T>.pick(onHandleSuccess: (T) -> Unit) {
    // The smart cast exposes data only in the success branch, and nothing is returned. Because the
    // function is inline, suspend calls inside the lambda are allowed when the caller suspends.
    if (this is ApiSuccess) onHandleSuccess(data)
}
