package app.investment

import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.SubAccountSettings
import app.finance.data.network.api.model.SubaccountThreshold
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.FeeSchedule
import com.example.app.data.result.qualtrics.QualtricsProvider
import app.main.AccountTypes
import app.account.service.AccountService
import com.example.app.repository.date.TimeRepository
import com.example.app.repository.investment.InvestmentsRepository
import app.misc.repository.MiscRepository
import runtime.strings.StringDecoder

internal class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentsRepository,
    private val accountsRepository: AccountService,
    private val miscRepository: MiscRepository,
    private val timeRepository: TimeRepository,
    private val qualtricsProvider: QualtricsProvider,
) : InvestmentRepository {

    override fun setNewTradeLineupSelected(isNewTradeLineup: Boolean) {
        // Each setter follows the same read-modify-write on the stored object: read the current
        // copy, change one field, then save the whole object back.
        investmentsRepository.get().apply {
            newFundLineupSelected = isNewTradeLineup
        }.also { investmentsRepository.save(it) }
    }

    override fun setSelectedAccount(investmentAccount: InvestmentSettings) {
        investmentsRepository.get().apply {
            selectedInvestmentAccount = investmentAccount
        }.also { investmentsRepository.save(it) }
    }

    override fun setSelfBrokerageEnabled(enabled: Boolean) {
        investmentsRepository.get()
            .apply { selfBrokerageEnabled = enabled }
            .also(investmentsRepository::save)
    }

    override fun setTradeFromInvestments(isFromInvestments: Boolean) {
        investmentsRepository.get()
            .apply { tradeFromInvestments = isFromInvestments }
            .also(investmentsRepository::save)
    }

    override suspend fun shouldDisplayInvestmentOnboarding(): Boolean {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.run {
            val candidate = investmentAccounts?.hsa?.navigationState
            // Condition 1: plan coverage is Actual
            val hasValidCoverage = isActualCoverageExists == true
            // Condition 2: the product details allow investing
            val allowsInvestments = productDetails?.allowInvestment == true
            // Condition 3: the HSA navigation state is LEARN_MORE or START_INVESTING_NOW
            val validNavigationState = candidate == AccountTypes.NavigationState.LEARN_MORE.value
                    || candidate == AccountTypes.NavigationState.START_INVESTING_NOW.value
            // All three conditions must hold; a failed profile call (no data) also yields false,
            // so onboarding is never shown on error.
            hasValidCoverage && allowsInvestments && validNavigationState
        } ?: false
    }

    override fun shouldDisplayNewFundLineup(): Boolean {
        val investmentStorage = investmentsRepository.get()
        // With no selected account the lookup falls back to a fixed id, so the seen-check still
        // runs against a key.
        val accountId = investmentStorage.selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y060D")
        val hasNewFundLineUp =
            investmentStorage.selectedInvestmentAccount?.hasNewFundLineupAvailable == true
        val hasSeenNewFundLineup =
            investmentStorage.alreadyDisplayedNewFundLineupsAccounts.contains(accountId)
        // Shown only once per account: true while the account offers the lineup and its id is not
        // yet in the already-displayed list.
        return hasNewFundLineUp && !hasSeenNewFundLineup
    }

    override suspend fun getFundDetails(fundId: String): ApiResult<FundDetailsResponse> {
        return investmentsRepository.getFundDetails(
            accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06v"),
            fundId = fundId
        )
    }

    override suspend fun trackQualtricsSurvey(screenName: String) {
        with(qualtricsProvider) {
            sendViewEvent(screenName)
            // The view event is sent before the project is evaluated.
            evaluateProject(::applyQualtricsMap)
        }
    }

    override suspend fun getAccountSettings(): ApiResult<AccountInfo> {
        return investmentsRepository.getAccountSettings(
            accountsRepository.getAccounts().accounts?.firstOrNull { it.accountType == AccountTypes.AccountType.HSA.value }?.accountId ?: StringDecoder.decode("Y063")
        )
    }

    override fun getInvestmentSettings(): FeeSchedule {
        val selected = getSelectedAccount()
        val adminFee = formatFee(
            fee = selected?.investmentAdminFee,
            defaultFee = 0.0
        )
        // The GPS check runs first, so an account that matches both advisor types gets the GPS
        // fee.
        val advisorFee = when {
            isAdvisorGPS() ->
                formatFee(selected?.gpsFee, selected?.gpsDefaultFee)

            isAdvisorAutoPilot() ->
                formatFee(selected?.autoPilotFee, selected?.autoPilotDefaultFee)

            else -> StringDecoder.decode("Y060M")
        }
        // Missing caps default to 0.0 and missing employer-paid flags to false, so the schedule is
        // always fully filled even with no selected account.
        return FeeSchedule(
            investmentAdminFee = adminFee,
            investmentAdminFeeCap = selected?.adminFeeCap ?: 0.0,
            adminFeeEmployerPaid = selected?.adminFeeEmployerPaid ?: false,
            gpsFee = advisorFee,
            gpsFeeCap = selected?.advisorFeeCap ?: 0.0,
            advisorFeeEmployerPaid = selected?.advisorFeeEmployerPaid ?: false
        )
    }

    override suspend fun getPerformanceHistory(startDate: String): ApiResult<AccountPerformance> {
        val endDate = timeRepository.getCurrentDate()
        return investmentsRepository.getInvestmentSourceHistory(
            accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060m"),
            startDate = startDate,
            endDate = endDate
        )
    }

    override suspend fun getFundList(): ApiResult<List<AssetAllocation>> {
        return investmentsRepository.getInvestmentSourceItems(
            accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06H"),
        )
    }

    override suspend fun updateAutoRebalance(updateAutoRebalance: SubAccountSettings): ApiResult<String> {
        // The sub-account type is rewritten through a copy, so the caller's object keeps its
        // original value; a null type stays null.
        return investmentsRepository.saveAutoRebalance(
            updateAutoRebalance.copy(
                subAccountType = updateAutoRebalance.subAccountType?.replace(
                    StringDecoder.decode("Y060L"),
                    AccountTypes.SubAccountType.ARCHER_MSA.value
                )
            )
        )
    }

    /**
     * The shared storage is changed only after the server confirms with ApiSuccess; a failed save
     * leaves the cached allocation map and fund percentages as they were.
     */
    override suspend fun saveTargetPortfolio(saveTargetPortfolio: AccountPortfolioTargets) =
        investmentsRepository.saveTargetAllocation(saveTargetPortfolio).apply {
            if (this is ApiResult.ApiSuccess<String>) {
                investmentsRepository.get().apply {
                    // The cached allocation map is reset to an empty map, so later readers of the
                    // storage do not see entries from before the saved targets.
                    fundAllocationMap = LinkedHashMap()
                    // With no selected account this stays null and no funds are touched; with one,
                    // its funds are rewritten from the saved targets, starting from an empty list
                    // if it had none.
                    selectedInvestmentAccount = selectedInvestmentAccount?.copy(
                        funds = applyTargetPercentages(
                            selectedInvestmentAccount?.funds ?: emptyList(),
                            saveTargetPortfolio
                        )
                    )
                }.also {
                    investmentsRepository.save(it)
                }
            }
        }

    override suspend fun saveCashReplenishSettings(saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit> {
        val antiForgeryToken = miscRepository.getAntiForgeryToken()
        // The save is attempted only with a token; a success or failure from it returns at once,
        // so control falls through only when the token is missing.
        antiForgeryToken.dataOrNull?.let { token ->
            when (val result = investmentsRepository.saveCashReplenishSettings(
                token,
                saveCashReplenishSettings
            )) {
                is ApiResult.ApiSuccess -> return ApiResult.ApiSuccess(result.data)
                is ApiResult.ApiFailure -> return ApiResult.ApiFailure(result.error)
            }
        }
        // Reached only when no anti-forgery token was obtained; the token call's own error is
        // passed on, or an empty ApiError when it carried none.
        return ApiResult.ApiFailure(antiForgeryToken.errorOrNull ?: ApiResult.ApiError())
    }

}
