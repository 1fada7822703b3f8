package app.investment

import app.finance.data.network.api.model.HistoryResponse
import app.finance.data.network.api.model.PortfolioSummary
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.example.app.repository.investment.InvestmentRemoteRepository
import runtime.strings.StringDecoder

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentRemoteRepository,
    private val timeRepository: DateHelper
) : InvestmentRepository {

    /**
     * Any failed request or missing field reads as a balance of 0.00.
     */
    override suspend fun getHsaAvailableBalance() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts?.hsa?.availableBalance ?: 0.00

    override suspend fun getHsaInvestmentsBalance() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts?.hsa?.hsaInvestments?.investedBalance
            ?: 0.00


    override suspend fun getInvestmentAccounts() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts


    override suspend fun getInvestmentAccountGraphData(startDate: String): List<Float> {
        val investmentAccount = findAccountByType(AccountTypes.AccountType.INVESTMENT.value)
        // With no investment account found, the request still goes out with a fallback id, so a
        // failed or empty result yields the flat zero line below.
        val accountId = investmentAccount?.accountId ?: StringDecoder.decode("Y06J")

        return getInvestmentGraphDataForAccount(startDate = startDate, accountId = accountId)
    }

    override suspend fun getInvestmentGraphDataForAccount(
        startDate: String,
        accountId: String
    ): List<Float> {
        // The range runs from the caller's start date up to today as formatted by the date helper.
        return when (val response = investmentsRepository.getBalanceOvertime(
            accountId = accountId,
            dateFrom = startDate,
            dateTo = timeRepository.formattedToday(),
            false
        )) {
            is ApiResult.ApiSuccess -> {
                // A single point is doubled so the graph always gets at least two values to draw a
                // line; a null balance plots as 0.0, e.g. [120.5] becomes [120.5, 120.5].
                response.data.map { it.balance?.toFloat() ?: 0.0f }.toMutableList().let {
                    if (it.size == 1) it.add(it.first())
                    removeNaNValues(it)
                }
            }

            // A flat zero line when the request fails
            else -> listOf(0.0f, 0.0f)
        }
    }


    override suspend fun getInvestmentHistory(startDate: String): ApiResult<PortfolioSummary> {
        val investmentAccountId =
            getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06S")

        return investmentsRepository.getInvestmentHistory(
            investmentAccountId,
            startDate,
            timeRepository.formattedToday()
        )
    }


    override suspend fun getInvestmentHistoryDetails(
        fundId: String,
        startDate: String
    ): ApiResult<HistoryResponse> {
        val investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y062")
        return investmentsRepository.getInvestmentHistoryDetails(
            investmentAccountId,
            fundId,
            startDate,
            timeRepository.formattedToday()
        )
    }


    // Null when investing is not allowed for the product
    override suspend fun getInvestmentHSBAAvailability() =
        with(investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails) {
            // True or false only when the product allows investing; a missing configuration flag
            // counts as false.
            if (this?.allowInvestment == true) (this.configuration?.allowSelfDirectedBrokerage == true) else null
        }

    override fun getInvestmentGuideUrl() = StringDecoder.decode("Y06j")
    override fun getInvestmentEducationCenterUrl() = StringDecoder.decode("Y06e")

    /**
     * A zero threshold is returned when the profile or configuration is unavailable.
     */
    override suspend fun getInvestmentThreshold(): Double =
        investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.investmentThreshold ?: 0.0

    override suspend fun getInvestmentTotals(): Double {
        // Totals come from the repository's cached investment profile rather than a new profile
        // request.
        val profile = investmentsRepository.get().investmentProfile
        val investmentAccounts = profile?.investmentAccounts
        // Each source counts only while its isInvesting flag is true; a missing invested balance
        // adds 0.0.
        val archerMSAInvestments: Double =
            if (investmentAccounts?.archerMsa != null && investmentAccounts.archerMsa.isInvesting == true) {
                0.0 + (investmentAccounts.archerMsa.investedBalance ?: 0.0)
            } else 0.0
        val totalHSA = investmentAccounts?.hsa
        val hsaInvestments: Double = if (totalHSA != null &&
            totalHSA.hsaInvestments?.isInvesting == true
        ) {
            totalHSA.hsaInvestments.investedBalance ?: 0.0
        } else 0.0
        val brokerageInvestments: Double = if (totalHSA != null &&
            totalHSA.brokerageInvestments?.isInvesting == true
        ) {
            totalHSA.brokerageInvestments.investedBalance ?: 0.0
        } else 0.0

        // Sum of Archer MSA, HSA and brokerage invested balances, e.g. 100.0 + 250.5 + 0.0 =
        // 350.5.
        return (archerMSAInvestments + hsaInvestments + brokerageInvestments)
    }

}
