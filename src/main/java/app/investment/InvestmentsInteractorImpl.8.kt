package app.investment

import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.LinkedAccount
import app.client.retirement.rollover.data.model.attachments.EmployerDetails
import app.client.retirement.rollover.data.model.attachments.RiskAllocationSetting
import app.client.retirement.rollover.data.model.attachments.RolloverElection
import app.client.retirement.rollover.data.model.attachments.ValueWrapper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.FundAccountInfo
import com.example.app.data.result.invest.GovernmentEmployment
import com.example.app.data.result.invest.TradeTransaction
import app.main.AccountTypes
import app.investments.setup.InvestmentsDataSource
import app.misc.repository.MiscRepository
import runtime.strings.StringDecoder

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentsDataSource,
    private val miscRepository: MiscRepository
) : InvestmentRepository {

    override suspend fun fetchInvestmentAccounts(investmentSources: List<LinkedAccount>): ApiResult<List<InvestmentSettings>> {
        val accounts = mutableListOf<InvestmentSettings>()
        // Tracks the id of the most recent request, used on failure to evict that account's cached
        // details.
        var lastSubAccountId = ""
        var failure: ApiResult.ApiFailure<InvestmentSettings>? = null

        for (investmentSource in investmentSources) {
            // A missing subAccountId falls back to a fixed key so the request and the cache entry
            // still use a non-null id.
            val subAccountId = investmentSource.subAccountId ?: StringDecoder.decode("Y06a")
            lastSubAccountId = subAccountId
            val account = investmentsRepository.getAccountDetails(subAccountId)
            if (account is ApiResult.ApiSuccess) {
                accounts.add(account.data)
            } else if (account is ApiResult.ApiFailure) {
                failure = account
                break
            }
        }

        return if (failure == null) {
            ApiResult.ApiSuccess(accounts)
        } else {
            // Only the first failure is kept, so the error returned is the one that stopped the
            // loop; accounts loaded before it are discarded.
            val errorTitle = (failure as ApiResult.ApiFailure).error
            // drop the cached details of the account that failed to load
            val currentData = investmentsRepository.get()
            // lastSubAccountId is the account whose fetch failed, because the loop breaks right
            // after the failing request.
            currentData.investmentAccountDetailMap.remove(lastSubAccountId)
            investmentsRepository.save(currentData)
            ApiResult.ApiFailure(errorTitle)
        }
    }

    override suspend fun saveAdvisorErrorState(newState: Boolean) {
        // Clearing happens before reading, so the error flag is set on the freshly cleared data.
        if (newState) {
            investmentsRepository.clear()
        }

        val currentData = investmentsRepository.get()
        // The flag is set on the object returned by get() without calling save, so it persists
        // only if get() returns shared state.
        currentData.advisorErrorState = newState
    }

    override suspend fun saveAdvisorMemberEnrollment(): ApiResult<Unit> {
        val advisorChoices = investmentsRepository.get().advisorChoices
        // Any value other than 0, including a null advisorChoices, maps to GPS; only an explicit 0
        // selects AUTO_PILOT.
        val serviceLevel = if (advisorChoices?.serviceLevelChoice != 0)
            AccountTypes.ServiceLevel.GPS.value
        else
            AccountTypes.ServiceLevel.AUTO_PILOT.value
        val cashReplenishAmount =
            if (advisorChoices?.cashReplenishOptionChoice?.customValue.isNullOrEmpty())
                advisorChoices?.cashReplenishOptionChoice?.selectedOption()?.optionAmount
            else
                advisorChoices?.cashReplenishOptionChoice?.customValue?.toDouble()

        val workingForGovernmentInfo = advisorChoices?.workingForGovernmentInfo
        val governmentEmployment =
            if (workingForGovernmentInfo != null && !workingForGovernmentInfo.isWorkingForGovernment)
                EmployerDetails(workingForGovernmentInfo.isWorkingForGovernment)
            else
                EmployerDetails(
                    workingForGovernmentInfo?.isWorkingForGovernment ?: false,
                    workingForGovernmentInfo?.governmentAgencyName ?: StringDecoder.decode("Y060A")
                )

        val riskAllocation =
            if (advisorChoices?.riskAllocationChoice() == 0)
                RiskAllocationSetting(false)
            else
                RiskAllocationSetting(true, advisorChoices?.riskAllocationChoice() ?: 0)

        val valueWrapper = ValueWrapper(advisorChoices?.marketReactionChoice() ?: 0)

        val advisorDisclosures = loadAdvisorDisclosures()

        val agreement = buildAgreement()

        val rolloverElection = RolloverElection(
            cashReplenishAmount,
            serviceLevel,
            riskAllocation,
            valueWrapper,
            governmentEmployment,
            advisorDisclosures,
            agreement
        )

        return investmentsRepository.saveAdvisorMemberEnrollment(rolloverElection)
    }

    override suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String> {
        return investmentsRepository.saveAutoInvestInfo(updateAutoInvestInfoDTO)
    }

    override suspend fun saveCashReplenishAlertAcknowledge(subAccountId: String): ApiResult<Unit> {
        val antiForgeryTokenResponse = miscRepository.getAntiForgeryToken()
        // Without a token the request is not sent; the token's error is returned, or a default
        // ApiError when none is given.
        if (antiForgeryTokenResponse.dataOrNull == null) {
            return ApiResult.ApiFailure(antiForgeryTokenResponse.errorOrNull ?: ApiResult.ApiError())
        }

        // Safe to force-unwrap because the null case returned above.
        val antiForgeryToken = antiForgeryTokenResponse.dataOrNull!!

        return investmentsRepository.saveCashReplenishAlertAcknowledge(antiForgeryToken, subAccountId)
    }

    override suspend fun saveCashReplenishOptionChoice(cashReplenishSelectedOption: CustomSelection) {
        investmentsRepository.saveCashReplenishOptionChoice(cashReplenishSelectedOption)
    }

    override suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit> {
        return investmentsRepository.saveInvestmentAgreement(agreementData)
    }

    override suspend fun saveMarketReactionChoice(marketReactionChoice: Int) {
        investmentsRepository.saveMarketReactionChoice(marketReactionChoice)
    }

    override suspend fun saveNewFundLineup(state: String, portfolioId: String): ApiResult<Boolean> {
        return investmentsRepository.saveNewFundLineup(state, portfolioId)
    }

    override suspend fun savePortfolioStrategyName(portfolioStrategyName: String) {
        investmentsRepository.savePortfolioStrategyName(portfolioStrategyName)
    }

    override suspend fun saveRiskAllocationChoice(riskAllocationChoice: Int) {
        investmentsRepository.saveRiskAllocationChoice(riskAllocationChoice)
    }

    override suspend fun saveServiceLevelChoice(serviceLevelChoice: Int) {
        investmentsRepository.saveServiceLevelChoice(serviceLevelChoice)
    }

    override fun saveShouldRefreshAccountsDashboard(shouldRefresh: Boolean, shouldShowSuccessBanner: Boolean) {
        // Clearing first means both flags below are written onto reset data.
        if (shouldRefresh) investmentsRepository.clear()
        investmentsRepository.get().shouldRefreshAccountsDashboard = shouldRefresh
        investmentsRepository.get().investmentSuccessBanner = shouldShowSuccessBanner
    }

    override suspend fun saveWorkingForGovernmentInfo(workingForGovernmentInfo: GovernmentEmployment) {
        investmentsRepository.saveWorkingForGovernmentInfo(workingForGovernmentInfo)
    }

    override fun setAutoRebalanceForSetTargets(isForSetTargets: Boolean) {
        val data = investmentsRepository.get()
        data.autoRebalanceForSetTargets = isForSetTargets
        investmentsRepository.save(data)
    }

    override fun setFundTransactionHistoryData(fundTransactionHistoryData: FundAccountInfo) {
        val data = investmentsRepository.get()
        data.fundTransactionHistoryData = fundTransactionHistoryData
        investmentsRepository.save(data)
    }

    override fun setNewFundLineupDisplayed() {
        val data = investmentsRepository.get()
        // Records the account so the new fund lineup is shown once per account; with no selected
        // account a fixed fallback id is recorded instead.
        data.alreadyDisplayedNewFundLineupsAccounts.add(
            data.selectedInvestmentAccount?.investmentAccountId
                ?: StringDecoder.decode("Y060E")
        )
        investmentsRepository.save(data)
    }

    override fun setNewTradeData(tradeTransaction: TradeTransaction) {
        val data = investmentsRepository.get()
        data.tradeTransaction = tradeTransaction
        investmentsRepository.save(data)
    }
}
