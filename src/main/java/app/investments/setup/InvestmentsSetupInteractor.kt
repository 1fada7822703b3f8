/*
 * Collects investment setup choices and then sends them to the server. The selected account, fund
 * allocations, rebalance interval and cash replenish threshold are each stored through
 * InvestmentSetupStorage by reading the current settings, changing fields and saving them back.
 * saveAgreement then reads those stored settings and posts them through InvestmentsRepository, one
 * request at a time. Where no account is selected, the code uses the first account whose type
 * equals AccountType.HSA.value. The settings must be filled in before saveAgreement runs, because
 * each private step reads them from storage when it runs.
 */
package app.investments.setup

import app.account.service.AccountService
import app.misc.repository.MiscRepository
import com.example.app.repository.investment.InvestmentsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.investment.InvestmentSetupStorage
import app.main.AccountTypes.AccountType
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.api.investment.model.trade.FundAllocation
import app.mobile.core.data.result.investment.RebalanceSettings
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.PortfolioAgreement
import app.finance.data.network.api.model.SubAccountSettings
import app.finance.data.network.api.model.SubaccountThreshold
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.FundAllocation as FundTarget

import runtime.strings.StringDecoder

/**
 * Implements InvestmentsDataSource and keeps no state of its own; all setup state lives in the
 * injected storage and repositories.
 */
class InvestmentsSetupInteractor(
    private val investmentSetupRepository: InvestmentSetupStorage,
    private val investmentsRepository: InvestmentsRepository,
    private val accountsRepository: AccountService,
    private val miscRepository: MiscRepository
) : InvestmentsDataSource {

    // region InvestmentsDataSource
    override fun getInvestmentsSetupData(): RebalanceSettings = investmentSetupRepository.get()

    /**
     * With a stored selection, the account is matched by id only, whatever its type; without one,
     * the first HSA-type account is returned. The result is null when the account list is null or
     * nothing matches.
     */
    override fun getHsaAccount(): HsaAccount? {
        val accountId = investmentSetupRepository.get().selectedAccountId

        return accountsRepository.getAccounts()?.accounts
            ?.let {
                if (accountId == null) it.find { account ->
                    account.accountType == AccountType.HSA.value
                }
                else it.find { account -> account.accountId == accountId }
        }
    }

    /**
     * Every setter here works on the current settings object and saves it back, so fields the
     * setter does not touch keep their stored values.
     */
    override fun setSelectedAccountData(selectedAccountId: String, selectedAccountType: String) {
        investmentSetupRepository.get().let {
            it.selectedAccountId = selectedAccountId
            it.selectedAccountType = selectedAccountType
            investmentSetupRepository.save(it)
        }
    }

    /**
     * Runs the setup writes in a fixed order: agreement, fund lineup, fund allocation, cash
     * replenish, rebalance interval. The first step that fails stops the chain and returns
     * Success(false), so a failed step never shows up as ApiResult.ApiFailure and the later steps are
     * not sent.
     */
    override suspend fun saveAgreement(): ApiResult<Boolean> {
        // This is the first of two portfolio fetches; saveFundLineup fetches it again. With no
        // agreement, nothing is written and the result is Success(false).
        val agreement = investmentsRepository.getPotentialMemberPortfolio().dataOrNull?.agreement
            ?: return ApiResult.ApiSuccess(false)

        // The state value is a decoded constant and is sent unchanged with the agreement's own
        // type and version.
        val info = AgreementInfo(
            agreementType = agreement.agreementType,
            version = agreement.version,
            state = StringDecoder.decode("Y0oP")
        )

        val agreementSaved = investmentsRepository.saveInvestmentAgreement(info)

        // A failure or any other non-success result becomes Success(false) here, before any later
        // write is sent.
        if (agreementSaved !is ApiResult.ApiSuccess) return ApiResult.ApiSuccess(false)

        saveFundLineup().dataOrNull?.takeIf { success -> success }
            ?: return ApiResult.ApiSuccess(false)

        saveFundAllocation().dataOrNull?.takeIf { success -> success }
            ?: return ApiResult.ApiSuccess(false)

        // isCashReplenishSynced already returns a plain Boolean, so no dataOrNull is needed in
        // this step.
        isCashReplenishSynced().takeIf { success -> success }
            ?: return ApiResult.ApiSuccess(false)

        saveRebalanceInterval().dataOrNull?.takeIf { success -> success }
            ?: return ApiResult.ApiSuccess(false)

        //clear repo on success
        investmentsRepository.clear()

        // This line is reached only when all five steps returned true. The settings in
        // investmentSetupRepository are not cleared here; saveShouldRefreshAccountsDashboard
        // clears them.
        return ApiResult.ApiSuccess(true)
    }

    override fun saveAllocateInvestmentsData(allocationFunds: List<FundAllocation>) {
        investmentSetupRepository.get().let {
            it.allocationFunds = allocationFunds
            investmentSetupRepository.save(it)
        }
    }

    override fun saveFundRebalaceInterval(fundRebalanceInterval: Int?) {
        investmentSetupRepository.get().let {
            it.fundRebalanceInterval = fundRebalanceInterval
            investmentSetupRepository.save(it)
        }
    }

    override fun saveSellToReplenishOption(sellToReplenish: Boolean) {
        investmentSetupRepository.get().let {
            it.sellToReplenish = sellToReplenish
            investmentSetupRepository.save(it)
        }
    }

    /**
     * Choosing a threshold also sets sellToReplenish to true, even if
     * saveSellToReplenishOption(false) was called earlier.
     */
    override fun saveReplenishThreshold(amount: Double, thresholdOptionDisplayName: String) {
        investmentSetupRepository.get().let {
            it.cashReplenishAmount = amount
            it.sellToReplenish = true
            it.thresholdOptionDisplayName = thresholdOptionDisplayName
            investmentSetupRepository.save(it)
        }
    }

    override fun saveInvestmentsSetupData(investmentSetupData: RebalanceSettings) {
        investmentSetupRepository.save(investmentSetupData)
    }

    /**
     * Both repositories are cleared before the two flags are set, so after the reset these flags
     * are the only values written to investmentsRepository.
     */
    override fun saveShouldRefreshAccountsDashboard(shouldRefresh: Boolean, shouldShowSuccessBanner: Boolean) {
        investmentsRepository.clear()
        investmentSetupRepository.clear()
        investmentsRepository.get().shouldRefreshAccountsDashboard = shouldRefresh
        investmentsRepository.get().investmentSuccessBanner = shouldShowSuccessBanner
    }

    override fun saveShowInvestmentSuccessBanner(showBanner: Boolean) {
        investmentsRepository.get().investmentSuccessBanner = showBanner
    }

    /**
     * If no token comes back, the token call's error is returned, or a default ApiError when that
     * call gave none; the settings request is not sent.
     */
    override suspend fun saveCashReplenishSettings(saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit> {
        val tokenResult = miscRepository.getAntiForgeryToken()
        val token = tokenResult.dataOrNull
            ?:
            return ApiResult.ApiFailure(
                tokenResult.errorOrNull ?: ApiResult.ApiError()
            )

        // A success passes its data through unchanged, and a failure passes its error through
        // unchanged.
        investmentsRepository.saveCashReplenishSettings(token, saveCashReplenishSettings).let {
            when (it) {
                is ApiResult.ApiSuccess -> return ApiResult.ApiSuccess(it.data)
                is ApiResult.ApiFailure -> return ApiResult.ApiFailure(it.error)
                else -> {}
            }
        }

        return ApiResult.ApiFailure(tokenResult.errorOrNull ?: ApiResult.ApiError())
    }

    /**
     * Returns true only when the features load and allowAdvisor is exactly true. A failed call,
     * null productFeatures or a null flag all give false.
     */
    override suspend fun isAdvisorAllowed(): Boolean {
        miscRepository.getCombinedFeatures().dataOrNull?.let { features ->
            return features.productFeatures?.allowAdvisor == true
        }
        return false
    }

    override suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement> =
        investmentsRepository.getPotentialMemberPortfolio()

    override suspend fun getInvestmentsStatus(): ApiResult<AccountInfo> {

        // The account id falls back in order. For example, with no stored id and accounts of types
        // X and HSA (id "A1"), the id is "A1". With no HSA account, or a null list, the decoded
        // default is used.
        val accountId = investmentSetupRepository.get().selectedAccountId
            ?: accountsRepository.getAccounts()?.accounts?.
            find { it.accountType == AccountType.HSA.value }?.accountId
            ?: StringDecoder.decode("Y0oB")

        return investmentsRepository.getAccountSettings(accountId)
    }

    /**
     * Unlike getInvestmentsStatus, this skips the account-list lookup and goes straight from the
     * stored id to the decoded default.
     */
    override suspend fun getAutoInvestInfo(): ApiResult<AutoInvestContainer> {
        val accountId = investmentSetupRepository.get().selectedAccountId
            ?: StringDecoder.decode("Y0ou")

        return investmentsRepository.getAutoInvestInfo(accountId)
    }
    // endregion

    private suspend fun saveRebalanceInterval(): ApiResult<Boolean> {
        // isActive is derived from whether an interval is set. An interval of 3 sends isActive
        // true with monthInterval 3; null sends isActive false with monthInterval null.
        investmentSetupRepository.get().let { settings ->

            val rebalanceSettings = SubAccountSettings(
                isActive = settings.fundRebalanceInterval != null,
                monthInterval = settings.fundRebalanceInterval,
                subAccountType = settings.selectedAccountType
            )

            // takeIf keeps the result only when it is ApiSuccess, so the boolean is true exactly
            // on success. The wrapper is always ApiSuccess, so saveAgreement reads the outcome
            // through dataOrNull.
            return ApiResult.ApiSuccess(investmentsRepository.saveAutoRebalance(rebalanceSettings).takeIf {
                it is ApiResult.ApiSuccess
            } != null)
        }
    }

    /**
     * Anything other than ApiSuccess(true) counts as not synced.
     */
    private suspend fun isCashReplenishSynced(): Boolean = syncCashReplenish().dataOrNull == true

    private suspend fun saveFundLineup() : ApiResult<Boolean> {
        val fundLineupType = StringDecoder.decode("Y0om")

        // If the portfolio or its portfolioId is missing, the result is Success(false) and no
        // lineup request is sent.
        return ApiResult.ApiSuccess(investmentsRepository.getPotentialMemberPortfolio().dataOrNull?.portfolioId?.let {
            investmentsRepository.saveSetupFundLineup(fundLineupType, it).takeIf {
                success -> success is ApiResult.ApiSuccess
            } != null
        } ?: false)
    }

    private suspend fun saveFundAllocation() : ApiResult<Boolean> {
        val accountId = investmentSetupRepository.get().selectedAccountId
            ?: accountsRepository.getAccounts()?.accounts?.
            find { it.accountType == AccountType.HSA.value }?.accountId ?: StringDecoder.decode("Y0oi")

        // Each stored allocation keeps its fundId and targetPercentage, and the third argument is
        // always false. Null allocationFunds gives null targetPortfolioDTOs, and the request is
        // still sent.
        val allocationFunds = investmentSetupRepository.get().allocationFunds?.map {
            FundTarget(it.fundId, it.targetPercentage, false)
        }

        val accountPortfolioTargets = AccountPortfolioTargets(
            investmentAccountId = accountId,
            targetPortfolioDTOs = allocationFunds
        )

        return ApiResult.ApiSuccess(investmentsRepository.saveTargetAllocation(accountPortfolioTargets)
            .takeIf {
                it is ApiResult.ApiSuccess
            } != null)
    }

    //region Cash Replenish Account threshold settings
    private suspend fun syncCashReplenish(): ApiResult<Boolean> {

        val data = investmentSetupRepository.get()

        // Without a token this step returns false, and no request is sent.
        val token = miscRepository.getAntiForgeryToken().dataOrNull
            ?: return ApiResult.ApiSuccess(false)

        // There is no decoded default here, unlike the other id lookups, so subAccountId can be
        // null when no HSA account exists.
        val subAccountId = data.selectedAccountId ?: accountsRepository.getAccounts()?.accounts?.
        find { it.accountType == AccountType.HSA.value }?.accountId

        // The amount is sent as its toString() text; for example, a stored 50.0 goes out as
        // "50.0".
        val saveCashReplenishSettings = SubaccountThreshold(
            subAccountId = subAccountId,
            thresholdAmount = data.cashReplenishAmount.toString(),
            thresholdOptionDisplayName = data.thresholdOptionDisplayName
        )

        val cashSync = investmentsRepository.saveCashReplenishSettings(
            forgeryToken = token,
            cashReplenishSettings = saveCashReplenishSettings)

        // Every non-success result maps to Success(false), so this method never returns ApiFailure
        // and saveAgreement sees only true or false.
        return when (cashSync) {
            is ApiResult.ApiSuccess -> {
                ApiResult.ApiSuccess(true)
            }
            else -> {
                ApiResult.ApiSuccess(false)
            }
        }
    }
    //endregion
}
