package app.investment

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import app.finance.data.network.api.model.Fund
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.client.retirement.rollover.data.model.attachments.DisclosureAcknowledgement
import app.client.retirement.rollover.data.model.attachments.InvestmentAgreement
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.EntityIdRequest
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.main.AccountTypes
import app.account.service.AccountService
import app.settings.EnvironmentSettings
import com.mobile.app.repository.investment.InvestmentDataRepository
import app.brokerage.BrokerageRepository
import app.misc.repository.MiscRepository
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.cookies.PdfCache
import app.chat.feedback.SurveyResult
import support.equality.equalsWithNull
import runtime.strings.StringDecoder
import java.text.DecimalFormat
import kotlin.math.roundToInt

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentDataRepository,
    private val accountsRepository: AccountService,
    private val environmentRepository: EnvironmentSettings,
    private val miscRepository: MiscRepository,
    private val timeRepository: DateHelper,
    private val brokerageRepository: BrokerageRepository,
    private val profileRepository: MemberProfileRepository,
    private val qualtricsProvider: QualtricsBridge,
    private val filePersistentStorage: PdfCache,
) : InvestmentRepository {

    // region investments

    private fun findAccountByType(accountType: String): HsaAccount? =
        accountsRepository.getAccounts().accounts?.find { it.type.equalsWithNull(accountType) }

    /**
     * Treats null as 0 and converts a fraction to a percentage rounded to two decimals, e.g.
     * 0.123456 → 1234.56 rounds to 1235 → 12.35.
     */
    private fun Double?.toPercent(): Double {
        val value = this ?: 0.0
        return (value * 10000.0).roundToInt() / 100.0
    }

    // For each target in the saved portfolio, sets the desired holding of the matching closed fund to the target percentage.
    private fun applyTargetPercentages(
        investmentFunds: List<Fund>,
        saveTargetPortfolio: AccountPortfolioTargets,
    ): MutableList<Fund> {
        // Works on a copy, so the caller's list is left unchanged.
        return investmentFunds.toMutableList().also { availableFunds ->
            saveTargetPortfolio.targetPortfolioDTOs?.forEach { targetPortfolio ->
                val fundIndex = availableFunds.indexOfFirst { it.id.equalsWithNull(targetPortfolio.fundId) && it.isClosedForInvestment.equalsWithNull(true) }
                // Only a fund that matches the target's id and is closed for investment gets the
                // target percentage; targets with no such fund are skipped. If ids repeat, only
                // the first match is updated.
                if (fundIndex >= 0) {
                    availableFunds[fundIndex] = availableFunds[fundIndex].copy(
                        desiredHolding = targetPortfolio.targetPercentage
                    )
                }
            }
        }
    }

    // this method will remove any NaN values in that list
    private fun removeNaNValues(donutPoints: List<Float>): List<Float> {
        val filteredList = donutPoints.filter { !it.isNaN() }
        // A chart needs at least two points, so an all-NaN or empty input yields two zeros.
        return if (filteredList.isEmpty()) {
            listOf(0f, 0f) // Return [0f, 0f] if the list is empty after filtering
        } else {
            filteredList.toList()
        }
    }

    private fun buildInvestmentAgreement(): InvestmentAgreement? {
        val potentialAgreement = investmentsRepository.get().investmentProfile?.agreementDetails?.potentialAgreement
        val currentAgreement = investmentsRepository.get().investmentProfile?.agreementDetails?.currentAgreement
        val fundLineUpNeedsChanges = investmentsRepository.get().investmentProfile?.investmentAccounts?.portfolioChangeActions?.isFundLineUpNeedChanges
        val portfolioId = investmentsRepository.get().investmentProfile?.portfolioDetails?.potentialPortfolio?.portfolioId
        val currentportfolioId = investmentsRepository.get().investmentProfile?.portfolioDetails?.currentPortfolio?.portfolioId
        val portfolioDescription = StringDecoder.decode("Y06i")
        var investmentAgreement: InvestmentAgreement? = null

        // The potential agreement wins over the current one and never flags a fund change; with
        // neither present the result is null.
        when {
            potentialAgreement != null -> {
                // PotentialAgreement is available, use its properties
                investmentAgreement = InvestmentAgreement(
                    agreementType = potentialAgreement.agreementType,
                    agreementId = potentialAgreement.agreementID,
                    documentName = StringDecoder.decode("Y06u"),
                    agreementVersion = potentialAgreement.version,
                    portfolioID = portfolioId,
                    isFundNeedsChange = false,
                    portfolioDescription = portfolioDescription
                )
            }

            else -> {
                // PotentialAgreement is null
                if (currentAgreement != null) {
                    // The current-agreement branch uses the current portfolio id and reports the
                    // line-up change flag, treating null as false.
                    investmentAgreement = InvestmentAgreement(
                        agreementType = currentAgreement.agreementType,
                        agreementId = currentAgreement.agreementID,
                        documentName = StringDecoder.decode("Y06B"),
                        agreementVersion = currentAgreement.version,
                        portfolioID = currentportfolioId,
                        isFundNeedsChange = fundLineUpNeedsChanges ?: false,
                        portfolioDescription = portfolioDescription
                    )
                }
            }
        }
        return investmentAgreement
    }

    private fun updateFundHoldings(
        availableFundsList: MutableList<Fund>,
        fundIndex: Int,
        availableFund: Fund,
        currentFund: Fund,
    ) {
        // Keeps the available fund's own details when it has any; an empty or null list falls back
        // to the current fund's details.
        val fundDetails = if (availableFund.fundDetails != null && availableFund.fundDetails.any()) {
            availableFund.fundDetails
        } else {
            currentFund.fundDetails
        }
        // Holdings and desired percentage always come from the current fund, replacing whatever
        // the available fund carried.
        availableFundsList[fundIndex] = availableFund.copy(
            currentHoldingAmount = currentFund.currentHoldingAmount,
            currentHoldingPercent = currentFund.currentHoldingPercent,
            desiredHolding = currentFund.desiredHolding,
            fundDetails = fundDetails
        )
    }

    private fun hasMultipleInvestmentAccounts(
        hsaInvestmentAccount: HsaAccount?,
        msaInvestmentAccount: HsaAccount?,
        brokerageAccountData: BrokerageSummary?,
    ) =
        (if (hsaInvestmentAccount != null) 1 else 0) + (if (msaInvestmentAccount != null) 1 else 0) +
                (brokerageAccountData?.isBrokerageAccountStatus.equalsWithNull(AccountTypes.AccountStatus.ACTIVE.status) &&
                        brokerageAccountData?.totalBrokerageBalance != null).let { show -> if (show) 1 else 0 } > 1

    private fun displaySurveysPassed(surveys: MutableMap<String, SurveyResult>?) {
        // Throws if surveys is null. Shows the survey once for every passed entry, so two passed
        // results trigger two display calls rather than one.
        surveys!!.entries.forEach { entry ->
            if (entry.value.passed()) {
                qualtricsProvider.displayQualtricsSurvey()
            }
        }
    }

    private suspend fun loadFundFunds(
        availableFund: Fund,
        availableFundsList: MutableList<Fund>,
        index: Int,
    ) {

        // Fetches the fund's details and stores them on the fund at the given index.
        val selectedInvestmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y068")
        val selectedfundID = availableFund.id ?: StringDecoder.decode("Y068")

        investmentsRepository.getFundDetails(
            investmentAccountId = selectedInvestmentAccountId,
            fundID = selectedfundID
        ).dataOrNull.let { fundDetails ->
            val currentFund = availableFund.copy(
                fundDetails = fundDetails?.funds,
            )
            availableFundsList[index] = currentFund
        }
    }

    private suspend fun loadAdvisorDisclosures(): MutableList<DisclosureAcknowledgement> {
        val advisorDisclosureDetailsResult = getAdvisorDisclosureDetails()
        val advisorDisclosureAttachments: MutableList<DisclosureAcknowledgement> = mutableListOf()
        // A failed or empty result gives an empty list; each disclosure is recorded as
        // acknowledged.
        advisorDisclosureDetailsResult.dataOrNull?.let { list ->
            list.disclosureDetails?.forEach { attachment ->
                advisorDisclosureAttachments.add(
                    DisclosureAcknowledgement(attachment.fileName, attachment.fileID, acknowledgment = true)
                )
            }
        }
        return advisorDisclosureAttachments
    }

    private fun formatFee(actualFee: Double?, defaultFee: Double?): String {

        // A null actual fee returns the decoded fallback text without formatting; a zero or
        // negative fee falls back to the default, and to 0.0 when that is also null.
        val fee = actualFee?.let {
            if (it > 0)
                actualFee
            else
                defaultFee ?: 0.0
        } ?: return StringDecoder.decode("Y06p")

        val format = DecimalFormat(StringDecoder.decode("Y06P"))
        // Values above 1 are taken as whole percentages and divided by 100, so 2.5 becomes 0.025
        // and 0.8 is formatted unchanged; exactly 1 is not divided.
        return if (fee > 1)
            format.format(fee / 100)
        else
            format.format(fee)
    }

    override suspend fun getSubAccountDetails(subAccountId: String) =
        investmentsRepository.getSubAccountDetails(subAccountId)

    override suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>) =
        investmentsRepository.cancelPendingTrades(cancelTradeRequests)


}
