package app.investment

import app.finance.data.network.api.model.BalanceSummary
import app.finance.data.network.api.model.LinkedAccount
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.fenrolor.app.data.investment.InvestmentsRepository
import app.brokerage.BrokerageRepository
import app.account.repository.MemberProfileRepository
import app.main.AccountTypes
import runtime.strings.StringDecoder

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentsRepository,
    private val timeRepository: DateHelper,
    private val brokerageRepository: BrokerageRepository,
    private val profileRepository: MemberProfileRepository
) : InvestmentRepository {

    override suspend fun getInvestmentsSummaryData(): BalanceSummary {

        // HSA
        val hsaAccount = findAccountByType(AccountTypes.AccountType.INVESTMENT.value)
        val isHsaInvestmentEnabled  = getInvestmentAccounts()?.hsa != null

        // Null when no HSA account exists; 0.0 when the account exists but the one-year
        // performance call fails or has no end balance.
        val endBalanceHsa = hsaAccount?.let {
            val startDate1yAgo = timeRepository.getDateYearsBefore(1)

            getPortfolioPerformanceForAccount(startDate1yAgo, it.accountId ?: StringDecoder.decode("Y06s"))
                .dataOrNull
                ?.endBalance ?: 0.0
        }

        // Msa
        val msaInvestmentAccount = findAccountByType(AccountTypes.AccountType.ARCHER_MSA.value)
        // Same one-year window and fallbacks as the HSA balance above.
        val endBalanceMsaAccount = msaInvestmentAccount?.let{
            val startDate1yAgo = timeRepository.getDateYearsBefore(1)
            getPortfolioPerformanceForAccount(startDate1yAgo, it.accountId ?: StringDecoder.decode("Y06s"))
                .dataOrNull
                ?.endBalance ?: 0.0
        }

        // Brokerage Account
        val brokerageAccountData = if (isHsaInvestmentEnabled) {
            brokerageRepository.fetchBrokerageDetails().dataOrNull
        } else {
            null
        }
        val endBalanceBrokerageAccount = brokerageAccountData?.totalBrokerageBalance

        // With more than one investment account the summary is a plain sum of end balances, each
        // missing one counted as 0.0, and the annual return is fixed at 0.0 rather than combined
        // across accounts.
        if(hasMultipleInvestmentAccounts(hsaAccount,msaInvestmentAccount,brokerageAccountData)){
            return BalanceSummary(
                accountBalance = (endBalanceHsa ?: 0.0) + (endBalanceMsaAccount ?: 0.0) + (endBalanceBrokerageAccount ?: 0.0) ,
                accountBalanceHSA = endBalanceHsa,
                accountBalanceArcherMSA = endBalanceMsaAccount,
                accountBalanceForBA = endBalanceBrokerageAccount,
                annualReturn = 0.0,
                isMultipleAccounts = true
            )
        }

        // hsa specific
        if (hsaAccount == null) {
            // Without an HSA account and without multiple accounts, an empty summary is returned
            // and no history is requested.
            return BalanceSummary()
        }
        // HSA specific annual return
        val startDate1yAgo = timeRepository.getDateYearsBefore(1)
        val endDate = timeRepository.getTodayDate()
        val overallReturnsFromDateTime1to2 =
            investmentsRepository.getInvestmentHistory(hsaAccount.accountId ?: StringDecoder.decode("Y06s"), startDate1yAgo, endDate)
        // A failed history call still returns the HSA balance with a 0.0 return; any other result
        // state yields an empty summary.
        return when (overallReturnsFromDateTime1to2) {
            is ApiResult.ApiSuccess -> {
                BalanceSummary(
                    accountBalance = endBalanceHsa ?: 0.0,
                    accountBalanceHSA = endBalanceHsa,
                    annualReturn = toPercent(overallReturnsFromDateTime1to2.data.returnValue),
                    isMultipleAccounts = false
                )
            }
            is ApiResult.ApiFailure -> {
                BalanceSummary(
                    accountBalance = endBalanceHsa ?: 0.0,
                    accountBalanceHSA = endBalanceHsa,
                    annualReturn = 0.0,
                    isMultipleAccounts = false
                )
            }
            else -> BalanceSummary()
        }
    }

    override suspend fun getIsFundLineUpNeedChanges(): Boolean {
        val result = investmentsRepository.getInvestmentProfile()
        // Any failed call or missing level in the profile counts as no changes needed.
        return result.dataOrNull?.investmentAccounts?.portfolioChangeActions?.isFundLineUpNeedChanges ?: false
    }

    override suspend fun getMemberInfoFirstName(): String {
        return profileRepository.getMemberInfoSummary()
            .dataOrNull
            ?.nameFirstName
            ?: StringDecoder.decode("Y060Y")
    }

    /**
     * Starts as an empty success so the result is a success whenever the repository result is
     * neither success nor failure.
     */
    override suspend fun getMemberInvestmentSource(): ApiResult<List<LinkedAccount>> {
        var list: ApiResult<List<LinkedAccount>> = ApiResult.ApiSuccess(emptyList<LinkedAccount>())
         val investmentData = investmentsRepository.getInvestmentSource()

        when (investmentData) {
            is ApiResult.ApiSuccess -> {
                // Sorting only runs on success; a failure is passed straight through with its
                // original error.
                val sortedList = investmentData.data.sortedWith(AccountTypeComparator())
                list = ApiResult.ApiSuccess(sortedList)
            }
            is ApiResult.ApiFailure -> {
                return ApiResult.ApiFailure(investmentData.error)
            }
        }
        return list
    }

    override suspend fun getMonthlyAdministrationFeeText(): String {
        val investmentFeeText = investmentsRepository.getInvestmentProfile().dataOrNull?.investmentFeeDetails
        return investmentFeeText?.investmentFeeText ?: StringDecoder.decode("Y060F")
    }
}
