/*
 * Connects the investment screens to their repositories: it reads and writes one cached investment
 * state through investmentsRepository.get() and save(), and fetches profile, account, fund, trade
 * and history data through suspend repository calls. Most account-scoped calls take the investment
 * account id from the selected account held in that cached state, so setSelectedAccount has to run
 * first or the call falls back to a decoded default id. Results come back either as ApiResult,
 * with failures passed through, or as plain values with defaults such as 0.0, false or an empty
 * list. Advisor enrollment gathers the stored choices, fetched disclosures and the cached
 * agreement into one RolloverElection. Some flags, such as the advisor error state and the
 * dashboard refresh flag, are reset as soon as they are read.
 */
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
import com.example.app.repository.investment.InvestmentsRepository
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
import android.net.Uri
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.SubAccount
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.client.android.feature.invest.data.portfolio.AgreementPair
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.PortfolioSettings
import java.util.LinkedHashMap
import app.finance.data.network.api.model.AutoInvestConfig
import app.data.remote.api.investment.model.trade.FundList
import app.client.android.feature.invest.data.portfolio.SelectableOption
import com.example.app.data.result.invest.FundAccountInfo
import app.main.AccountTypes as BillingModels
import ui.trades.TradeMapper
import kotlin.math.max
import kotlinx.coroutines.coroutineScope
import app.finance.data.network.api.model.HistoryResponse
import app.finance.data.network.api.model.PortfolioSummary
import app.finance.data.network.api.model.BalanceSummary
import app.finance.data.network.api.model.LinkedAccount
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.finance.data.network.api.model.FundRecord
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeOrder
import app.data.remote.api.investment.model.trade.TradeOrder2
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.PortfolioAgreement
import app.format.DateFormatHelper as DateFormatter
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.finance.data.network.api.model.FundTradeList
import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.InvestmentSettings
import app.client.retirement.rollover.data.model.attachments.EmployerDetails
import app.client.retirement.rollover.data.model.attachments.RiskAllocationSetting
import app.client.retirement.rollover.data.model.attachments.RolloverElection
import app.client.retirement.rollover.data.model.attachments.ValueWrapper
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.GovernmentEmployment
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.SubAccountSettings
import app.finance.data.network.api.model.SubaccountThreshold
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import com.example.app.data.result.invest.FeeSchedule

/**
 * Implements InvestmentRepository over nine collaborators. investmentsRepository is internal
 * rather than private, so other code in the module can reach it, including the FundsAsyncCoroutine
 * that getAvailableFunds hands this instance to.
 */
class InvestmentsInteractorImpl(
    internal val investmentsRepository: InvestmentsRepository,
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
        accountsRepository.getAccounts()?.accounts?.find { it.type.equalsWithNull(accountType) }

    /**
     * Turns a fraction into a percentage rounded to two decimals, with null counting as 0. For
     * example, 0.123456 becomes 1234.56, which rounds to 1235, and dividing by 100 gives 12.35. A
     * value of -0.05 gives -5.0.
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
        // Works on a copy, so the list passed in is left unchanged. Targets that match no closed
        // fund are ignored, and when the target list is null the copy is returned as it came in.
        // If two funds share an id, only the first closed one is changed.
        return investmentFunds.toMutableList().also { availableFunds ->
            saveTargetPortfolio.targetPortfolioDTOs?.forEach { targetPortfolio ->
                val fundIndex = availableFunds.indexOfFirst { it.id.equalsWithNull(targetPortfolio.fundId) && it.isClosedForInvestment.equalsWithNull(true) }
                // indexOfFirst returns -1 when no fund matches both the id and the closed flag, so
                // such targets are skipped.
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
        // For example, [1f, NaN, 3f] becomes [1f, 3f], and [NaN] becomes [0f, 0f] through the
        // branch below.
        val filteredList = donutPoints.filter { !it.isNaN() }
        return if (filteredList.isEmpty()) {
            listOf(0f, 0f) // Return [0f, 0f] if the list is empty after filtering
        } else {
            filteredList.toList()
        }
    }

    /**
     * Builds the agreement sent with advisor enrollment from the cached investment profile only,
     * without fetching, so it returns null if the profile has not been loaded into the cache. The
     * potential agreement takes priority over the current one. Each branch pairs its agreement
     * with the matching portfolio id: potential with potential, current with current.
     */
    private fun buildInvestmentAgreement(): InvestmentAgreement? {
        val potentialAgreement = investmentsRepository.get().investmentProfile?.agreementDetails?.potentialAgreement
        val currentAgreement = investmentsRepository.get().investmentProfile?.agreementDetails?.currentAgreement
        val fundLineUpNeedsChanges = investmentsRepository.get().investmentProfile?.investmentAccounts?.portfolioChangeActions?.isFundLineUpNeedChanges
        val portfolioId = investmentsRepository.get().investmentProfile?.portfolioDetails?.potentialPortfolio?.portfolioId
        val currentportfolioId = investmentsRepository.get().investmentProfile?.portfolioDetails?.currentPortfolio?.portfolioId
        // The same decoded investment type is used in both branches.
        val portfolioDescription = StringDecoder.decode("Y06i")
        var investmentAgreement: InvestmentAgreement? = null

        when {
            // This branch is taken whenever a potential agreement exists, even if a current
            // agreement exists too. A potential agreement never asks for re-signing.
            potentialAgreement != null -> {
                // PotentialAgreement is available, use its properties
                investmentAgreement = InvestmentAgreement(
                    agreementType = potentialAgreement.agreementType,
                    agreementId = potentialAgreement.agreementID,
                    state = StringDecoder.decode("Y06u"),
                    version = potentialAgreement.version,
                    portfolioId = portfolioId,
                    isReSignRequired = false,
                    investmentType = portfolioDescription
                )
            }

            else -> {
                // PotentialAgreement is null
                if (currentAgreement != null) {
                    // For the current agreement, re-signing is required only when the profile
                    // reports that the fund lineup needs changes, and a missing flag counts as
                    // false.
                    investmentAgreement = InvestmentAgreement(
                        agreementType = currentAgreement.agreementType,
                        agreementId = currentAgreement.agreementID,
                        state = StringDecoder.decode("Y06B"),
                        version = currentAgreement.version,
                        portfolioId = currentportfolioId,
                        isReSignRequired = fundLineUpNeedsChanges ?: false,
                        investmentType = portfolioDescription
                    )
                }
            }
        }
        // Stays null when both agreements are null, and saveAdvisorMemberEnrollment then passes
        // null into RolloverElection.
        return investmentAgreement
    }

    /**
     * Replaces the fund at fundIndex with availableFund's data but takes the holding amount,
     * holding percent and desired holding from currentFund. This merges freshly listed fund data
     * with the member's current position in that fund.
     */
    internal fun updateFundHoldings(
        availableFundsList: MutableList<Fund>,
        fundIndex: Int,
        availableFund: Fund,
        currentFund: Fund,
    ) {
        // Keeps availableFund's details only when the list is non-null and non-empty. For example,
        // an empty list on availableFund falls back to currentFund's details, which may themselves
        // be null.
        val fundDetails = if (availableFund.fundDetails != null && availableFund.fundDetails.any()) {
            availableFund.fundDetails
        } else {
            currentFund.fundDetails
        }
        availableFundsList[fundIndex] = availableFund.copy(
            currentHoldingAmount = currentFund.currentHoldingAmount,
            currentHoldingPercent = currentFund.currentHoldingPercent,
            desiredHolding = currentFund.desiredHolding,
            fundDetails = fundDetails
        )
    }

    /**
     * Counts the HSA account, the MSA account and the brokerage, each as 0 or 1, and returns true
     * when the count is above 1. The brokerage counts only when its status equals the ACTIVE
     * status and its total balance is non-null. For example, HSA plus an active brokerage with a
     * balance gives 2, so true; HSA plus an inactive brokerage gives 1, so false.
     */
    private fun hasMultipleInvestmentAccounts(
        hsaInvestmentAccount: HsaAccount?,
        msaInvestmentAccount: HsaAccount?,
        brokerageAccountData: BrokerageSummary?,
    ) =
        (if (hsaInvestmentAccount != null) 1 else 0) + (if (msaInvestmentAccount != null) 1 else 0) +
                (brokerageAccountData?.isBrokerageAccountStatus.equalsWithNull(AccountTypes.AccountStatus.ACTIVE.status) &&
                        brokerageAccountData?.totalBrokerageBalance != null).let { show -> if (show) 1 else 0 } > 1

    /**
     * Used as the callback for evaluateProject in trackQualtricsSurvey. A null map throws
     * NullPointerException through !!. displayQualtricsSurvey is called once for each passed
     * entry, so two passed surveys call it twice.
     */
    private fun displaySurveysPassed(surveys: MutableMap<String, SurveyResult>?) {
        surveys!!.entries.forEach { entry ->
            if (entry.value.passed()) {
                qualtricsProvider.displayQualtricsSurvey()
            }
        }
    }

    /**
     * Fetches the details of one fund for the selected account and writes a copy of the fund into
     * availableFundsList at index. The list is shared with the caller, so the caller sees the
     * update. The index must be valid for that list.
     */
    internal suspend fun loadFundFunds(
        availableFund: Fund,
        availableFundsList: MutableList<Fund>,
        index: Int,
    ) {

        // Fetches the fund's details and stores them on the fund at the given index.
        val selectedInvestmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y068")
        // A fund without an id is requested with a decoded fallback id instead.
        val selectedfundID = availableFund.id ?: StringDecoder.decode("Y068")

        // let is called without ?., so it also runs when the request fails. In that case
        // fundDetails is null and the stored fund's details are set to null.
        investmentsRepository.getFundDetails(
            investmentAccountId = selectedInvestmentAccountId,
            fundId = selectedfundID
        ).dataOrNull.let { fundDetails ->
            val currentFund = availableFund.copy(
                fundDetails = fundDetails?.funds,
            )
            // Overwrites the element in place, so the rest of the list keeps its order.
            availableFundsList[index] = currentFund
        }
    }

    /**
     * Fetches the advisor disclosures and turns each one into a DisclosureAcknowledgement already
     * marked as acknowledged. A failed request or a null details list gives an empty list.
     */
    private suspend fun loadAdvisorDisclosures(): MutableList<DisclosureAcknowledgement> {
        val advisorDisclosureDetailsResult = getAdvisorDisclosureDetails()
        val advisorDisclosureAttachments: MutableList<DisclosureAcknowledgement> = mutableListOf()
        advisorDisclosureDetailsResult.dataOrNull?.let { list ->
            list.disclosureDetails?.forEach { attachment ->
                advisorDisclosureAttachments.add(
                    DisclosureAcknowledgement(attachment.fileName, attachment.fileID, isAcknowledged = true)
                )
            }
        }
        // Returns a fresh list, which the enrollment payload takes as its disclosures.
        return advisorDisclosureAttachments
    }

    /**
     * Picks the fee to show: a positive actual fee is used as is, while a zero or negative actual
     * fee falls back to defaultFee, or to 0.0 when that is null. A null actual fee returns a
     * decoded placeholder text without formatting anything.
     */
    private fun formatFee(actualFee: Double?, defaultFee: Double?): String {

        val fee = actualFee?.let {
            if (it > 0)
                actualFee
            else
                defaultFee ?: 0.0
        } ?: return StringDecoder.decode("Y06p")

        // The number pattern is decoded at run time and is applied to whichever value the branch
        // below selects.
        val format = DecimalFormat(StringDecoder.decode("Y06P"))
        // Values above 1 are divided by 100 before formatting, and values of 1 or below are
        // formatted as they are. For example, 25.0 is formatted as 0.25, 0.5 stays 0.5, and
        // exactly 1.0 stays 1.0.
        return if (fee > 1)
            format.format(fee / 100)
        else
            format.format(fee)
    }

    override suspend fun getSubaccountNotificationSettings(subAccountId: String) =
        investmentsRepository.getSubAccountDetails(subAccountId)

    override suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>) =
        investmentsRepository.cancelPendingTrades(cancelTradeRequests)




    /**
     * Follows the read, change, save pattern on the cached state, so only the transaction history
     * is cleared.
     */
    override fun clearCachedDataFromFundTransactionHistory() {
        val investmentsState = investmentsRepository.get()
        investmentsState.fundTransactionHistoryData = null
        investmentsRepository.save(investmentsState)
    }

    /**
     * Replaces both maps with new empty LinkedHashMaps and drops the available funds, so the
     * portfolio data is loaded again on the next request.
     */
    override fun clearCachedDataFromPortfolio() {
        val investmentsState = investmentsRepository.get()
        investmentsState.investmentHistoryMap = LinkedHashMap()
        investmentsState.fundDetailsMap = LinkedHashMap()
        investmentsState.availableFunds = null
        investmentsRepository.save(investmentsState)
    }

    /**
     * Resets only the potential portfolio and the auto-invest map, and leaves the selected account
     * and trade data as they are.
     */
    override fun clearDataForInvestmentSetup() {
        val investmentsState = investmentsRepository.get()
        investmentsState.potentialMemberPortfolio = null
        investmentsState.autoInvestMap = LinkedHashMap()
        investmentsRepository.save(investmentsState)
    }

    override suspend fun getAdvisorChartData(): ApiResult<ChartData> {
        return investmentsRepository.getAdvisorChartData()
    }

    /**
     * A null result from the repository becomes a PortfolioSettings built with its default values.
     */
    override suspend fun getAdvisorChoices(): PortfolioSettings {
        return investmentsRepository.getAdvisorChoices() ?: PortfolioSettings()
    }

    override suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList> {
        return investmentsRepository.getAdvisorDisclosureDetails()
    }

    /**
     * Returns the stored file's Uri when one with this name already exists, so a second call with
     * the same name but different content returns the earlier file. Otherwise the content is
     * written as bytes, using UTF-8 through Kotlin's toByteArray, and the new Uri is returned. If
     * either argument is null, the result is null.
     */
    override suspend fun getAdvisorDisclosureUri(
        fileName: String?,
        fileContent: String?
    ): Uri? {
        if(fileName != null && fileContent != null) {
            return filePersistentStorage.getUriByFilename(fileName) ?: filePersistentStorage.writePdfFileAndReturnUri(
                fileName, fileContent.toByteArray(), true)
        }
        return null
    }

    /**
     * Reads the flag and then clears it, so a true value is reported once. Calling
     * saveAdvisorErrorState with false only sets the flag and does not clear the repository.
     */
    override suspend fun getAdvisorErrorState(): Boolean {
        val investmentsState = investmentsRepository.get()
        val errorState = investmentsState.advisorErrorState
        if(errorState) {
            saveAdvisorErrorState(false)
        }
        return errorState
    }

    /**
     * Fetches the profile on each call and returns null when the request fails.
     */
    override suspend fun getAdvisorTermsAndCondition(): AgreementPair? {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.agreementDetails
    }

    /**
     * Reads the birth date from the member summary, using a decoded fallback when it is missing,
     * and parses it with a decoded pattern. If the text does not parse, or the summary request
     * fails in a way the fallback cannot parse, the age is 0.
     */
    override suspend fun getAge(): Int {
        val birthDate = profileRepository.getMemberInfoSummary().dataOrNull?.birthDate
            ?: StringDecoder.decode("Y06x")
        return timeRepository.getDate(birthDate, StringDecoder.decode("Y06O"))?.let {
            timeRepository.getAge(it)
        } ?: 0
    }

    override suspend fun getAllowAdvisor(): Boolean {
        val investmentsState = investmentsRepository.get()
        // Use the cached profile configuration when present, otherwise fetch the profile
        return if(investmentsState.investmentProfile?.productDetails?.configuration != null) {
            // Reads investmentsRepository.get() again, which is the same source as
            // investmentsState above.
            val investmentProfile = investmentsRepository.get().investmentProfile
            investmentProfile?.productDetails?.configuration?.allowAdvisor == true
        } else {
            investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowAdvisor == true
        }
    }

    /** Whether the member may choose a managed advisor, as the investment profile says; a failed fetch stays a failure. */
    override suspend fun fetchAdvisorEligibility(): ApiResult<Boolean> =
        when (val profile = investmentsRepository.getInvestmentProfile()) {
            is ApiResult.Success -> ApiResult.ApiSuccess(profile.data.productDetails?.configuration?.allowAdvisor == true)
            is ApiResult.Failure -> ApiResult.ApiFailure(profile.error)
        }

    /**
     * Fetches the profile on each call, and a failed request gives false.
     */
    override suspend fun getAllowAutoPilot(): Boolean {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowAutoPilot == true
    }

    override suspend fun getAllowGps(): Boolean {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowGps == true
    }

    /**
     * Without a selected account, the request goes out with a decoded fallback id.
     */
    override suspend fun getAutoInvestInfo(): ApiResult<AutoInvestContainer> {
        return investmentsRepository.getAutoInvestInfo(
            getSelectedAccount()?.investmentAccountId
                ?: StringDecoder.decode("Y06L")
        )
    }

    /**
     * Finds the linked source whose sub-account id equals the selected investment account id and
     * takes its account type. getSelectedAccount() is read again for each element that is
     * compared.
     */
    override suspend fun getAutoRebalanceData(): ApiResult<SubAccount> {
        // Account type of the linked source matching the selected investment account
        val type = getMemberInvestmentSource().dataOrNull
            ?.firstOrNull { it.subAccountId == getSelectedAccount()?.investmentAccountId }
            ?.accountType
        // Replaces a decoded fragment of the type with the ARCHER_MSA type value before the
        // request. updateAutoRebalance rewrites sub-account types the same way when saving.
        val cleanType = type?.replace(StringDecoder.decode("Y061"), AccountTypes.Type.ARCHER_MSA.value)
        // A failed source request or a missing match falls back to a decoded type.
        return investmentsRepository.getSubAccountSummary(cleanType ?: StringDecoder.decode("Y069"))
    }


    /**
     * Turns each fund's asset class into a name through TradeMapper and matches it against the
     * assetName of the four filter types. Names that match none are dropped, and distinct() keeps
     * the order in which each type first appeared. For example, funds of stock, bond and stock
     * give [STOCKS, BONDS].
     */
    override fun getAvailableFiltersFromFunds(availableFunds: List<Fund>): List<BillingModels.FundFilterType> {
        return ArrayList<BillingModels.FundFilterType>().apply {
            for (fund in availableFunds) {
                when (TradeMapper.getTradesAssetClass(fund.assetClass)) {
                    BillingModels.FundFilterType.STOCKS.assetName -> BillingModels.FundFilterType.STOCKS
                    BillingModels.FundFilterType.BONDS.assetName -> BillingModels.FundFilterType.BONDS
                    BillingModels.FundFilterType.ALTERNATIVE.assetName -> BillingModels.FundFilterType.ALTERNATIVE
                    BillingModels.FundFilterType.OTHER.assetName -> BillingModels.FundFilterType.OTHER
                    else -> null
                }?.let(::add)
            }
        }.distinct()
    }

    /**
     * Loads the fund catalogue and then lets FundsAsyncCoroutine work on a mutable copy of the
     * funds before returning it.
     */
    override suspend fun getAvailableFunds(): ApiResult<FundList> {
        val res = investmentsRepository.getAvailableFunds()
        val fundList = res.dataOrNull
            ?: return ApiResult.ApiFailure(res.errorOrNull ?: ApiResult.ApiError())
        val data = mutableListOf<Fund>().apply { addAll(fundList.funds ?: emptyList()) }
        // coroutineScope returns only after its block and every coroutine started inside it have
        // finished, so data is complete before it is copied below.
        coroutineScope(FundsAsyncCoroutine(availableFundsList = data, interactor = this@InvestmentsInteractorImpl))
        // toList() takes a read-only snapshot of the list after it has been updated.
        return ApiResult.ApiSuccess(fundList.copy(funds = data.toList()))
    }

    override suspend fun getAvailableToInvest(): Double =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts?.hsa?.availableToInvest
            ?: 0.0

    /**
     * The selected account's source balance minus the cash reserve threshold, never below zero.
     * For example, 1500 - 2000 gives 0, and 5000 - 2000 gives 3000. The threshold comes from a
     * network request made on each call.
     */
    override suspend fun getAvailableToInvestAmount(): Double {
        val gdvExcludingCashReserve: Double = getSettingsInvestmentSourceBalance()
        val cashReserve: Double = getCashReplenishThresholdAmount()

        return max(0.0, gdvExcludingCashReserve - cashReserve)
    }

    /**
     * Any result other than ApiSuccess, or a missing threshold, counts as 0.0, which leaves the
     * full balance available in getAvailableToInvestAmount.
     */
    override suspend fun getCashReplenishThresholdAmount(): Double {
        val accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06I")
        val response = investmentsRepository.getAutoInvestInfo(accountId)
        return (response as? ApiResult.ApiSuccess)?.data?.autoInvestInfo?.cashReplenishThreshold ?: 0.0
    }

    override suspend fun getCashReplenishThresholdOptions(): List<SelectableOption>? =
        investmentsRepository.getInvestmentProfile().dataOrNull?.cashReplenishDetails?.cashReplenishThresholdOptions

    /**
     * Returns the larger of the two thresholds, with null counting as 0.0. For example, 1000 and
     * 2500 give 2500.
     */
    override fun getCashReserve(autoInvestInfo: AutoInvestConfig?): Double {
        val autoInvestThreshold: Double = autoInvestInfo?.autoInvestThreshold ?: 0.0
        val minimumInvestmentThreshold: Double = autoInvestInfo?.minimumInvestmentThreshold ?: 0.0
        return max(autoInvestThreshold, minimumInvestmentThreshold)
    }

    /** Whether the selected account still holds a fund closed for investment, read fresh from the server. */
    override suspend fun fetchHasClosedFunds(): ApiResult<Boolean> {
        // The account details are requested fresh on each call, with a decoded fallback id when no
        // account is selected.
        val accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06G")
        val details = investmentsRepository.getAccountDetails(accountId)
        // A fund counts when it is closed for investment and its current holding is not zero; a
        // negative holding counts too. A null fund list gives false, and a failure passes its
        // error on, or a new ApiError when there is none.
        return if (details is ApiResult.Success) {
            ApiResult.ApiSuccess(details.data.funds?.any {
                it.isClosedForInvestment == true && (it.currentHoldingAmount ?: 0.0) != 0.0
            } == true)
        } else {
            ApiResult.ApiFailure(details.errorOrNull ?: ApiResult.ApiError())
        }
    }

    /**
     * Unlike fetchHasClosedFunds, this always returns ApiSuccess. A failed details request
     * therefore looks the same as having no closed funds: an empty list.
     */
    override suspend fun getClosedForInvestmentFunds(): ApiResult<List<Fund>> {
        val accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06G")
        val investmentSettings =
            investmentsRepository.getAccountDetails(accountId).dataOrNull

        // A missing holding amount counts as zero
        val closedForInvestmentFunds = investmentSettings?.funds?.filter {
            it.isClosedForInvestment == true && (it.currentHoldingAmount ?: 0.0) != 0.0
        } ?: emptyList()

        return ApiResult.ApiSuccess(closedForInvestmentFunds)
    }

    /**
     * Returns -1 when the trial end date text is empty or cannot be parsed with the decoded
     * pattern. Otherwise it returns the day count that timeRepository reports from today.
     */
    override fun getDaysFromTrialEndDate(): Int {
        val freeTrialEndDate = getSelectedAccount()?.freeTrialEndDate ?: StringDecoder.decode("Y06C")
        if (freeTrialEndDate.isEmpty()) return -1
        val endDate = timeRepository.getDate(freeTrialEndDate, StringDecoder.decode("Y06l"))
        return endDate?.let { this.timeRepository.getDaysFromToday(it) } ?: -1
    }

    override fun getFundTransactionHistoryData(): FundAccountInfo? = investmentsRepository.get().fundTransactionHistoryData


    /**
     * A failed profile request or a missing balance gives 0.0.
     */
    override suspend fun getHsaAvailableBalance() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts?.hsa?.availableBalance ?: 0.00

    override suspend fun getHsaInvestmentsBalance() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts?.hsa?.hsaInvestments?.investedBalance
            ?: 0.00


    /**
     * Returns null when the profile request fails.
     */
    override suspend fun getInvestmentAccounts() =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentAccounts


    /**
     * Uses the first account of INVESTMENT type in the accounts list, not the selected investment
     * account.
     */
    override suspend fun getInvestmentAccountGraphData(startDate: String): List<Float> {
        val investmentAccount = findAccountByType(AccountTypes.AccountType3.INVESTMENT.value)
        val accountId = investmentAccount?.accountId ?: StringDecoder.decode("Y06J")

        return getInvestmentGraphDataForAccount(startDate = startDate, accountId = accountId)
    }

    /**
     * Requests the balances from startDate up to today, with getAll set to false, and turns them
     * into chart points.
     */
    override suspend fun getInvestmentGraphDataForAccount(
        startDate: String,
        accountId: String
    ): List<Float> {
        return when (val response = investmentsRepository.getBalanceOvertime(
            investmentAccountId = accountId,
            startDate = startDate,
            endDate = timeRepository.getDateOfToday().orEmpty(),
            getAll = false
        )) {
            is ApiResult.ApiSuccess -> {
                // Each balance becomes a Float, with null counting as 0. A single point is copied
                // so that there are two. For example, [120.5] becomes [120.5, 120.5].
                response.data.map { it.balance?.toFloat() ?: 0.0f }.toMutableList().let {
                    if (it.size == 1) it.add(it.first())
                    // NaN points are removed after the copy, so a lone NaN point ends up as [0f,
                    // 0f].
                    removeNaNValues(it)
                }
            }

            // A flat zero line when the request fails
            else -> listOf(0.0f, 0.0f)
        }
    }


    /**
     * Requests the history for the selected account from startDate up to today.
     */
    override suspend fun getInvestmentHistory(startDate: String): ApiResult<PortfolioSummary> {
        val investmentAccountId =
            getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06S")

        return investmentsRepository.getInvestmentHistory(
            investmentAccountId,
            startDate,
            timeRepository.getDateOfToday().orEmpty()
        )
    }


    /**
     * Requests one fund's history in the selected account, up to today's date.
     */
    override suspend fun getInvestmentHistoryDetails(
        fundId: String,
        startDate: String
    ): ApiResult<HistoryResponse> {
        val investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y062")
        return investmentsRepository.getInvestmentHistoryDetails(
            investmentAccountId,
            fundId,
            startDate,
            timeRepository.getDateOfToday().orEmpty()
        )
    }


    // Null when investing is not allowed for the product
    override suspend fun getInvestmentHSBAAvailability() =
        with(investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails) {
            // A failed profile request also gives null, because this is then null. When investing
            // is allowed, the result is the self-directed brokerage flag, with missing
            // configuration counting as false.
            if (this?.allowInvestment == true) (this.configuration?.allowSelfDirectedBrokerage == true) else null
        }

    override fun getInvestmentGuideUrl() = StringDecoder.decode("Y06j")
    override fun getInvestmentEducationCenterUrl() = StringDecoder.decode("Y06e")

    /**
     * A failed request or a missing threshold gives 0.0.
     */
    override suspend fun getInvestmentThreshold(): Double =
        investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.investmentThreshold ?: 0.0

    /**
     * Sums the invested balances from the cached profile, without fetching. Each of the three
     * balances counts only when its isInvesting flag is true. For example, MSA investing 1000, HSA
     * investing 2500 and brokerage not investing 700 give 3500.
     */
    override suspend fun getInvestmentTotals(): Double {
        val profile = investmentsRepository.get().investmentProfile
        val investmentAccounts = profile?.investmentAccounts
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
        // The brokerage balance sits under the HSA entry, so a missing HSA entry also leaves out
        // the brokerage.
        val brokerageInvestments: Double = if (totalHSA != null &&
            totalHSA.brokerageInvestments?.isInvesting == true
        ) {
            totalHSA.brokerageInvestments.investedBalance ?: 0.0
        } else 0.0

        return (archerMSAInvestments + hsaInvestments + brokerageInvestments)
    }



    /**
     * Builds the investments dashboard summary. It reads the HSA and MSA accounts from the
     * accounts list and one-year end balances from performance requests, and it reads the
     * brokerage only when HSA investing is enabled. With more than one account it returns combined
     * totals. Otherwise it returns the HSA balance with its one-year return, or an empty summary
     * when there is no HSA account.
     */
    override suspend fun getInvestmentsSummaryData(): BalanceSummary {

        // HSA
        val hsaAccount = findAccountByType(AccountTypes.AccountType3.INVESTMENT.value)
        // Makes a profile request just to check whether the HSA investment entry exists.
        val isHsaInvestmentEnabled  = getInvestmentAccounts()?.hsa != null

        // Null when no such account exists, and 0.0 when the account exists but the performance
        // request fails. Only the null case affects the account count.
        val endBalanceHsa = hsaAccount?.let {
            val startDate1yAgo = timeRepository.getDateYearsBefore(1)

            getPortfolioPerformanceForAccount(startDate1yAgo, it.accountId ?: StringDecoder.decode("Y06s"))
                .dataOrNull
                ?.endBalance ?: 0.0
        }

        // Msa
        val msaInvestmentAccount = findAccountByType(AccountTypes.AccountType3.ARCHER_MSA.value)
        val endBalanceMsaAccount = msaInvestmentAccount?.let{
            val startDate1yAgo = timeRepository.getDateYearsBefore(1)
            getPortfolioPerformanceForAccount(startDate1yAgo, it.accountId ?: StringDecoder.decode("Y06s"))
                .dataOrNull
                ?.endBalance ?: 0.0
        }

        // Brokerage Account
        val brokerageAccountData = if (isHsaInvestmentEnabled) {
            // The brokerage is fetched only when HSA investing is enabled. Otherwise it stays null
            // and is not counted.
            brokerageRepository.fetchBrokerageDetails().dataOrNull
        } else {
            null
        }
        val endBalanceBrokerageAccount = brokerageAccountData?.totalBrokerageBalance

        // Null balances add 0. For example, HSA 1000, no MSA account and an active brokerage of
        // 500 give a count of 2 and a total of 1500. The one-year return is not computed in the
        // combined case and is reported as 0.0.
        if(hasMultipleInvestmentAccounts(hsaAccount,msaInvestmentAccount,brokerageAccountData)){
            return BalanceSummary(
                totalBalance = (endBalanceHsa ?: 0.0) + (endBalanceMsaAccount ?: 0.0) + (endBalanceBrokerageAccount ?: 0.0) ,
                hsaBalance = endBalanceHsa,
                msaBalance = endBalanceMsaAccount,
                brokerageBalance = endBalanceBrokerageAccount,
                returnOneYear = 0.0,
                isMultipleAccount = true
            )
        }

        // hsa specific
        if (hsaAccount == null) {
            // Reached with at most one counted account. For example, an MSA account alone returns
            // the default summary and shows no MSA balance.
            return BalanceSummary()
        }
        // HSA specific annual return
        val startDate1yAgo = timeRepository.getDateYearsBefore(1)
        val endDate = timeRepository.getDateOfToday().orEmpty()
        // A second request, separate from the performance request above, supplies the one-year
        // return for the HSA account.
        val overallReturnsFromDateTime1to2 =
            investmentsRepository.getInvestmentHistory(hsaAccount.accountId ?: StringDecoder.decode("Y06s"), startDate1yAgo, endDate)
        return when (overallReturnsFromDateTime1to2) {
            is ApiResult.ApiSuccess -> {
                // The return is turned into a percentage; for example, a returnValue of 0.0734
                // gives 7.34.
                BalanceSummary(
                    totalBalance = endBalanceHsa ?: 0.0,
                    hsaBalance = endBalanceHsa,
                    returnOneYear = overallReturnsFromDateTime1to2.data.returnValue.toPercent(),
                    isMultipleAccount = false
                )
            }
            is ApiResult.ApiFailure -> {
                // A failed history request still shows the HSA balance, with a return of 0.0.
                BalanceSummary(
                    totalBalance = endBalanceHsa ?: 0.0,
                    hsaBalance = endBalanceHsa,
                    returnOneYear = 0.0,
                    isMultipleAccount = false
                )
            }
            else -> BalanceSummary()
        }
    }

    /**
     * A failed profile request or a missing flag gives false.
     */
    override suspend fun getIsFundLineUpNeedChanges(): Boolean {
        val result = investmentsRepository.getInvestmentProfile()
        return result.dataOrNull?.investmentAccounts?.portfolioChangeActions?.isFundLineUpNeedChanges ?: false
    }

    /**
     * Falls back to a decoded text when the summary request fails or has no first name.
     */
    override suspend fun getMemberInfoFirstName(): String {
        return profileRepository.getMemberInfoSummary()
            .dataOrNull
            ?.nameFirstName
            ?: StringDecoder.decode("Y060Y")
    }

    /**
     * Orders the linked sources with AccountTypeComparator on success and passes the error on as a
     * failure. The initial empty success is returned only when the result is neither of those two
     * subtypes.
     */
    override suspend fun getMemberInvestmentSource(): ApiResult<List<LinkedAccount>> {
        var list: ApiResult<List<LinkedAccount>> = ApiResult.ApiSuccess(emptyList<LinkedAccount>())
         val investmentData = investmentsRepository.getInvestmentSource()

        when (investmentData) {
            is ApiResult.ApiSuccess -> {
                val sortedList = investmentData.data.sortedWith(AccountTypeComparator())
                list = ApiResult.ApiSuccess(sortedList)
            }
            is ApiResult.ApiFailure -> {
                return ApiResult.ApiFailure(investmentData.error)
            }
        }
        return list
    }

    /**
     * Falls back to a decoded text when the profile request fails or has no fee text.
     */
    override suspend fun getMonthlyAdministrationFeeText(): String {
        val investmentFeeText = investmentsRepository.getInvestmentProfile().dataOrNull?.investmentFeeDetails
        return investmentFeeText?.investmentFeeText ?: StringDecoder.decode("Y060F")
    }


    /**
     * Returns the trade held in the cached state. setNewTradeData and getProposedTradesToRebalance
     * write it.
     */
    override fun getNewTradeData(): TradeTransaction =
        investmentsRepository.get().tradeTransaction

    /**
     * Requests the performance of any given account from startDate up to today.
     * getInvestmentsSummaryData uses it for each account it summarizes.
     */
    override suspend fun getPortfolioPerformanceForAccount(startDate: String, investmentAccountId: String): ApiResult<AccountPerformance> {
        val endDate = timeRepository.getDateOfToday().orEmpty()
        return investmentsRepository.getInvestmentSourceHistory(investmentAccountId, startDate, endDate)
    }

    // Reading the flag resets it, so the dashboard refreshes only once.
    override fun getShouldRefreshAccountsDashboard(): Boolean {
        val shouldRefreshAccountsDashboard = investmentsRepository.get().shouldRefreshAccountsDashboard
        if (shouldRefreshAccountsDashboard) {
            // Passing false for the banner means that reading the refresh flag also clears the
            // success banner flag. Because shouldRefresh is false, the repository is not cleared.
            saveShouldRefreshAccountsDashboard(false, false)
        }
        return shouldRefreshAccountsDashboard
    }

    override suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement> =
        investmentsRepository.getPotentialMemberPortfolio()

    /**
     * Lists the selected account's funds and adds to each one the fundDetails of the fund with the
     * same id in the account details. A failed fund request passes its error on, or a new ApiError
     * when there is none.
     */
    override suspend fun getTargetedFundsForSelectedAccount(): ApiResult<FundList> {
        val fallbackAccountId = StringDecoder.decode("Y060P")
        val accountFundsResult = investmentsRepository.getAccountFunds(getSelectedAccount()?.investmentAccountId ?: fallbackAccountId)

        accountFundsResult.dataOrNull?.let { success ->
            val funds = success.funds?.toMutableList() ?: mutableListOf()

            // A null or empty fund list returns success with an empty list at once. After this
            // check, success.funds is known to be non-null.
            if (success.funds.isNullOrEmpty()) {
                return ApiResult.ApiSuccess(success.copy(funds = funds.toList()))
            }

            // Requests the account details again for each fund, so three funds make three detail
            // requests. Funds without a match keep their own details, and each one is replaced at
            // its own index, so the order is kept.
            success.funds.forEachIndexed { index, fund ->
                val account = investmentsRepository.getAccountDetails(getSelectedAccount()?.investmentAccountId ?: fallbackAccountId).dataOrNull
                val fundDetails = account?.funds?.find { it.id == fund.id }
                if (fundDetails != null) {
                    funds[index] = fund.copy(fundDetails = fundDetails.fundDetails)
                }
            }
            return ApiResult.ApiSuccess(success.copy(funds = funds.toList()))
        }

        return ApiResult.ApiFailure(accountFundsResult.errorOrNull ?: ApiResult.ApiError())
    }

    /**
     * On success, stores a new TradeTransaction that holds the proposed trades and the
     * destination, leaving its other fields at their defaults. The ApiResult is returned as it
     * came back. getProposedTrades and getNewTradeData read the stored trade afterwards.
     */
    override suspend fun getProposedTradesToRebalance(tradeDestination: TradeDestination): ApiResult<TradeSubmissionResult> {
        val investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060u")
        return investmentsRepository.getProposedTradesToRebalance(investmentAccountId).also {
            if (it is ApiResult.ApiSuccess) {
                // Each proposed trade becomes a TradeOrder with a FundRecord built from the
                // trade's fund. A null trade amount becomes 0.0.
                setNewTradeData(TradeTransaction(
                    proposedTrades = it.data.trades?.map { trade ->
                        TradeOrder(
                            fundDto = FundRecord(
                                assetClass = trade.fund?.assetClass,
                                fundId = trade.fund?.id,
                                name = trade.fund?.name,
                                nasdaqSymbol = trade.fund?.nasdaqSymbol
                            ),
                            sellAll = trade.sellAll,
                            tradeAmount = trade.tradeAmount ?: 0.0
                        )
                    }, tradeDestination = tradeDestination
                ))
            }
        }
    }

    /**
     * Depends on the trade saved earlier through setNewTradeData. Its amount is sent, and any
     * trade that is not a buy is sent as a sell-all. getNewTradeData() is read twice from the same
     * cached state.
     */
    override suspend fun getProposedTrades(): ApiResult<ProposedTradesResponse> {
        val investmentAccountId = investmentsRepository.get().selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y060V")
        val isSellAll = !getNewTradeData().isBuyTradeTransaction

        return investmentsRepository.getProposedTrades(investmentAccountId, getNewTradeData().currentAmount, isSellAll)
    }

    override fun getSelectedAccount(): InvestmentSettings? = investmentsRepository.get().selectedInvestmentAccount

    override suspend fun getMonthlyAdvisoryFeeText(): String =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentFeeDetails?.advisorFeeText ?: StringDecoder.decode("Y060N")

    override suspend fun getServiceLevelAdvisorUrl(): ApiResult<String> {
        // Appends a decoded path to the current SSO environment and asks miscRepository for a
        // sign-on link to that address.
        val url = environmentRepository.getCurrentEnvironmentForSso().toString()+StringDecoder.decode("Y060n")
        return miscRepository.getSsoLink(destinationUrl = url)
    }

    override fun getShowInvestmentSuccessBanner(): Boolean = investmentsRepository.get().investmentSuccessBanner

    /**
     * Maps the selected account's advisor service level. NO_SERVICE_LEVEL becomes SELF_DRIVEN,
     * null becomes a decoded default, and any other value is passed on unchanged. isAdvisorGPS,
     * isAdvisorAutoPilot, isSelfDriven and the advisor fee in getInvestmentSettings all depend on
     * this result.
     */
    override fun getSettingsServiceLevel(): String? =
        when(val serviceLevel = getSelectedAccount()?.advisorServiceLevel) {
            AccountTypes.ServiceLevel.NO_SERVICE_LEVEL.value -> AccountTypes.ServiceLevel.SELF_DRIVEN.value
            null -> StringDecoder.decode("Y060p")
            else -> serviceLevel
        }

    /**
     * Without a selected account or balance, this is 0.0, and getAvailableToInvestAmount then
     * gives 0.
     */
    override fun getSettingsInvestmentSourceBalance(): Double =
        getSelectedAccount()?.investmentSourceBalance ?: 0.0


    override suspend fun getTradeInfo(subAccountType: String, isCancelled: Boolean): ApiResult<FundTradeList> {
        return investmentsRepository.getTradeInfo(subAccountType, isCancelled)
    }

    /**
     * Forwards the date first and the format second, the reverse of this method's own parameter
     * order.
     */
    override fun getUnknownDateFormatted(format: String, unformattedDate: String): String {
        return DateFormatter.getDateWithFormat(unformattedDate, format)
    }

    /**
     * The return inside apply leaves the whole function, because apply is inline. A failed profile
     * request reaches the return false below.
     */
    override suspend fun hasArcherMsaInvestmentAccount(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return investmentAccounts?.archerMsa != null
        }
        return false
    }

    /**
     * True only when the brokerage entry under the HSA has the ACTIVE status, and false when the
     * profile request fails.
     */
    override suspend fun hasBrokerageInvestmentAccountEnrolled(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return investmentAccounts?.hsa?.brokerageInvestments?.status == BillingModels.AccountStatus.ACTIVE.status
        }
        return false
    }

    /**
     * Counts as enrolled when the HSA investment service level is neither null nor empty.
     */
    override suspend fun hasHsaInvestmentAccountEnrolled(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return !investmentAccounts?.hsa?.hsaInvestments?.serviceLevel.isNullOrEmpty()
        }
        return false
    }

    /**
     * Checks the cached selected account without fetching. A closed fund counts here when its
     * desired holding is above 0, while fetchHasClosedFunds checks the current holding on the
     * server.
     */
    override fun hasSelectedAccountClosedFunds(): Boolean {
        getSelectedAccount()?.apply {
            return funds?.any { it.isClosedForInvestment == true && (it.desiredHolding ?: 0.0) > 0.0 } == true
        }
        return false
    }

    override fun isAdvisorAutoPilot(): Boolean {
        return getSettingsServiceLevel() == BillingModels.ServiceLevel.AUTO_PILOT.value
    }

    override fun isAdvisorGPS(): Boolean {
        return getSettingsServiceLevel() == BillingModels.ServiceLevel.GPS.value
    }

    override fun isAutoRebalanceForSetTargets(): Boolean {
        return investmentsRepository.get().isAutoRebalanceForSetTargets
    }

    /**
     * True only when actual coverage exists, investing is allowed and the HSA navigation state is
     * FINISH_ACCOUNT_SETUP. Any other state, or a failed profile request, gives false.
     */
    override suspend fun isInvestmentOnboardingNeededBecauseOfMissingInformation(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            if (isActualCoverageExists == true) {
                if (productDetails?.allowInvestment == true) {
                    return investmentAccounts?.hsa?.navigationState ==
                            BillingModels.NavigationState.FINISH_ACCOUNT_SETUP.value
                }
            }
        }
        return false
    }

    override fun isNewFundLineupSelected(): Boolean {
        return investmentsRepository.get().isNewFundLineupSelected
    }

    override suspend fun isSelfBrokerageEnabled(): Boolean {
        // A value stored through setSelfBrokerageEnabled wins, even false. The profile is fetched
        // only when no value has been stored yet.
        return investmentsRepository.get().selfBrokerageEnabled ?: (getInvestmentHSBAAvailability() == true)
    }

    /**
     * Accepts both spellings of the self-driven level, including the one getSettingsServiceLevel
     * maps from NO_SERVICE_LEVEL.
     */
    override fun isSelfDriven(): Boolean {
        return with(getSettingsServiceLevel()) {
            this == BillingModels.ServiceLevel.SELF_DRIVEN.value ||
                    this == BillingModels.ServiceLevel.SELFDRIVEN.value
        }
    }

    override fun isTradeFromInvestments(): Boolean {
        return investmentsRepository.get().isTradeFromInvestments
    }

    /**
     * Sends the trades for the selected investment account taken straight from the cached state,
     * with a decoded fallback id when none is selected.
     */
    override suspend fun saveTrades(tradesForSave: List<TradeOrder2>): ApiResult<Boolean> {
        val investmentAccountId = investmentsRepository.get().selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y06k")
        return investmentsRepository.saveTrade(
            InvestmentTradeRequest(
                investmentAccountId,
                tradesForSave
            )
        )
    }

    /**
     * Passes the investment account id as getTradeInfo's subAccountType argument and asks for
     * trades that are not cancelled. For example, 2 fund trades with 3 dependent trades in total
     * give 5 > 0, so true; no fund trades give 0, so false.
     */
    override suspend fun hasFundTrades(): ApiResult<Boolean> {
        val investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060x")
        return when (val result = getTradeInfo(investmentAccountId, false)) {
            is ApiResult.ApiSuccess -> {
                // Counts the fund trades together with their dependent trades
                ApiResult.ApiSuccess((result.data.fundTrades.orEmpty().size +
                        result.data.fundTrades.orEmpty().sumBy { it.dependentTrades.orEmpty().size }) > 0)
            }
            else -> ApiResult.ApiFailure(result.errorOrNull!!)
        }
    }



    /**
     * Requests the details of each source one after another, in order. Sources without an id use a
     * decoded fallback id. The first failure stops the loop and is returned. An empty source list
     * gives success with an empty list.
     */
    override suspend fun getInvestmentSettingsForSources(investmentSources: List<LinkedAccount>): ApiResult<List<InvestmentSettings>> {
        val accounts = mutableListOf<InvestmentSettings>()
        var lastSubAccountId = ""
        var failure: ApiResult.ApiFailure<InvestmentSettings>? = null

        for (investmentSource in investmentSources) {
            val subAccountId = investmentSource.subAccountId ?: StringDecoder.decode("Y06a")
            // Tracks the id being requested, so that after break it names the source that failed.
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
            // The failed source's cached entry is removed from the detail map before its error is
            // returned, so a later request loads it again.
            val errorTitle = (failure as ApiResult.ApiFailure).error
            // drop the cached details of the account that failed to load
            val currentData = investmentsRepository.get()
            currentData.investmentAccountDetailMap.remove(lastSubAccountId)
            investmentsRepository.save(currentData)
            ApiResult.ApiFailure(errorTitle)
        }
    }

    /**
     * True first clears the whole repository state and then sets the flag on the fresh state.
     * False only sets the flag on the current state. getAdvisorErrorState reads this flag and then
     * resets it.
     */
    override suspend fun saveAdvisorErrorState(newState: Boolean) {
        if (newState) {
            investmentsRepository.clear()
        }

        val currentData = investmentsRepository.get()
        currentData.advisorErrorState = newState
    }

    /**
     * Builds the advisor enrollment from the choices stored in the cached state, the disclosures
     * fetched from the server and the cached agreement, then submits it as a RolloverElection.
     */
    override suspend fun saveAdvisorMemberEnrollment(): ApiResult<Unit> {
        val advisorChoices = investmentsRepository.get().advisorChoices
        // Any choice other than 0 means GPS, and 0 means AutoPilot. With no stored choices, null
        // != 0 is true, so GPS is chosen.
        val serviceLevel = if (advisorChoices?.serviceLevelChoice != 0)
            AccountTypes.ServiceLevel.GPS.value
        else
            AccountTypes.ServiceLevel.AUTO_PILOT.value
        val cashReplenishAmount =
            if (advisorChoices?.cashReplenishOptionChoice?.customValue.isNullOrEmpty())
                advisorChoices?.cashReplenishOptionChoice?.selectedOption?.optionAmount
            else
                advisorChoices?.cashReplenishOptionChoice?.customValue?.toDouble()

        val workingForGovernmentInfo = advisorChoices?.workingForGovernmentInfo
        // Someone not working for the government is sent without an agency name. Otherwise the
        // agency name is sent, or a decoded default when it is missing. Missing info becomes
        // EmployerDetails(false, default).
        val governmentEmployment =
            if (workingForGovernmentInfo != null && !workingForGovernmentInfo.isWorkingForGovernment)
                EmployerDetails(workingForGovernmentInfo.isWorkingForGovernment)
            else
                EmployerDetails(
                    workingForGovernmentInfo?.isWorkingForGovernment ?: false,
                    workingForGovernmentInfo?.governmentAgencyName ?: StringDecoder.decode("Y060A")
                )

        // A choice of 0 turns risk allocation off. Any other value, including a missing one, turns
        // it on with that value; a null choice therefore gives RiskAllocationSetting(true, 0).
        val riskAllocation =
            if (advisorChoices?.riskAllocationChoice == 0)
                RiskAllocationSetting(false)
            else
                RiskAllocationSetting(true, advisorChoices?.riskAllocationChoice ?: 0)

        val valueWrapper = ValueWrapper(advisorChoices?.marketReactionChoice ?: 0)

        // A network request; a failure gives an empty disclosure list rather than stopping the
        // enrollment.
        val advisorDisclosures = loadAdvisorDisclosures()

        val agreement = buildInvestmentAgreement()

        // The arguments are positional, so their order has to match RolloverElection's
        // constructor.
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

    /**
     * Fetches an anti-forgery token first and sends the acknowledgement only when a token was
     * returned.
     */
    override suspend fun saveCashReplenishAlertAcknowledge(subAccountId: String): ApiResult<Unit> {
        val antiForgeryTokenResponse = miscRepository.getAntiForgeryToken()
        if (antiForgeryTokenResponse.dataOrNull == null) {
            // Without a token, the token request's error is returned, or a new ApiError when there
            // is none.
            return ApiResult.ApiFailure(antiForgeryTokenResponse.errorOrNull ?: ApiResult.ApiError())
        }

        // dataOrNull was checked to be non-null just above.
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

    /**
     * true clears the whole repository state before the flags are set. Both flags are written on
     * every call, so clearing one also sets the other to the value given.
     */
    override fun saveShouldRefreshAccountsDashboard(shouldRefresh: Boolean, shouldShowSuccessBanner: Boolean) {
        if (shouldRefresh) investmentsRepository.clear()
        investmentsRepository.get().shouldRefreshAccountsDashboard = shouldRefresh
        investmentsRepository.get().investmentSuccessBanner = shouldShowSuccessBanner
    }

    override suspend fun saveWorkingForGovernmentInfo(workingForGovernmentInfo: GovernmentEmployment) {
        investmentsRepository.saveWorkingForGovernmentInfo(workingForGovernmentInfo)
    }

    /**
     * Same read, change and save pattern as the other setters. isAutoRebalanceForSetTargets reads
     * the flag back.
     */
    override fun setAutoRebalanceForSetTargets(isForSetTargets: Boolean) {
        val data = investmentsRepository.get()
        data.isAutoRebalanceForSetTargets = isForSetTargets
        investmentsRepository.save(data)
    }

    /**
     * null is allowed and clears the stored history, as clearCachedDataFromFundTransactionHistory
     * does.
     */
    override fun setFundTransactionHistoryData(fundTransactionHistoryData: FundAccountInfo?) {
        val data = investmentsRepository.get()
        data.fundTransactionHistoryData = fundTransactionHistoryData
        investmentsRepository.save(data)
    }

    /**
     * Records the selected account as having seen the new fund lineup, using a decoded fallback id
     * when none is selected. shouldDisplayNewFundLineup checks this record.
     */
    override fun setNewFundLineupDisplayed() {
        val data = investmentsRepository.get()
        data.alreadyDisplayedNewFundLineupsAccounts.add(
            data.selectedInvestmentAccount?.investmentAccountId
                ?: StringDecoder.decode("Y060E")
        )
        investmentsRepository.save(data)
    }

    /**
     * Replaces the stored trade, which getNewTradeData and getProposedTrades read.
     */
    override fun setNewTradeData(tradeTransaction: TradeTransaction) {
        val data = investmentsRepository.get()
        data.tradeTransaction = tradeTransaction
        investmentsRepository.save(data)
    }


    /**
     * Stores the flag that isNewFundLineupSelected reads back.
     */
    override fun setNewTradeLineupSelected(isNewTradeLineup: Boolean) {
        investmentsRepository.get().apply {
            isNewFundLineupSelected = isNewTradeLineup
        }.also { investmentsRepository.save(it) }
    }

    /**
     * Most account-scoped requests in this class read their account id from the value stored here.
     * null clears the selection, and those requests then use their decoded fallback ids.
     */
    override fun setSelectedAccount(investmentAccount: InvestmentSettings?) {
        investmentsRepository.get().apply {
            selectedInvestmentAccount = investmentAccount
        }.also { investmentsRepository.save(it) }
    }

    /**
     * Once stored, this value takes the place of the profile lookup in isSelfBrokerageEnabled.
     */
    override fun setSelfBrokerageEnabled(enabled: Boolean) {
        investmentsRepository.get()
            .apply { selfBrokerageEnabled = enabled }
            .also(investmentsRepository::save)
    }

    /**
     * Stores the flag that isTradeFromInvestments reads back.
     */
    override fun setTradeFromInvestments(isFromInvestments: Boolean) {
        investmentsRepository.get()
            .apply { isTradeFromInvestments = isFromInvestments }
            .also(investmentsRepository::save)
    }

    override suspend fun shouldDisplayInvestmentOnboarding(): Boolean {
        // A failed profile request makes run's receiver null, so the result is false.
        return investmentsRepository.getInvestmentProfile().dataOrNull?.run {
            val candidate = investmentAccounts?.hsa?.navigationState
            // Condition 1: plan coverage is Actual
            val hasValidCoverage = isActualCoverageExists == true
            // Condition 2: the product details allow investing
            val allowsInvestments = productDetails?.allowInvestment == true
            // Condition 3: the HSA navigation state is LEARN_MORE or START_INVESTING_NOW
            val validNavigationState = candidate == AccountTypes.NavigationState.LEARN_MORE.value
                    || candidate == AccountTypes.NavigationState.START_INVESTING_NOW.value
            // All three conditions must hold. For example, actual coverage and investing allowed
            // but a FINISH_ACCOUNT_SETUP state give false here, and that case is covered by
            // isInvestmentOnboardingNeededBecauseOfMissingInformation instead.
            hasValidCoverage && allowsInvestments && validNavigationState
        } ?: false
    }

    /**
     * True only when the selected account offers a new lineup and its id has not been recorded by
     * setNewFundLineupDisplayed. For example, after setNewFundLineupDisplayed for that account,
     * the result turns false.
     */
    override fun shouldDisplayNewFundLineup(): Boolean {
        val investmentStorage = investmentsRepository.get()
        val accountId = investmentStorage.selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y060D")
        val hasNewFundLineUp =
            investmentStorage.selectedInvestmentAccount?.hasNewFundLineupAvailable == true
        val hasSeenNewFundLineup =
            investmentStorage.alreadyDisplayedNewFundLineupsAccounts.contains(accountId)
        return hasNewFundLineUp && !hasSeenNewFundLineup
    }

    /**
     * Requests one fund's details within the selected account, with a decoded fallback account id.
     */
    override suspend fun getFundDetails(fundId: String): ApiResult<FundDetailsResponse> {
        return investmentsRepository.getFundDetails(
            investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06v"),
            fundId = fundId
        )
    }

    /**
     * Sends the screen view event before evaluation, and then passes displaySurveysPassed as the
     * callback that shows the passed surveys.
     */
    override suspend fun trackQualtricsSurvey(screenName: String) {
        with(qualtricsProvider) {
            sendViewEvent(screenName)
            evaluateProject(::displaySurveysPassed)
        }
    }

    /**
     * Picks the first account whose accountType is HSA, matching on accountType rather than the
     * type field used by findAccountByType, and falls back to a decoded id.
     */
    override suspend fun getAccountSettings(): ApiResult<AccountInfo> {
        return investmentsRepository.getAccountSettings(
            accountsRepository.getAccounts()?.accounts?.firstOrNull { it.accountType == AccountTypes.AccountType.HSA.value }?.accountId ?: StringDecoder.decode("Y063")
        )
    }

    /**
     * Builds the fee screen data from the cached selected account. The admin fee has a default of
     * 0.0, and the advisor fee depends on the service level. For example, with GPS, a gpsFee of 0
     * and a gpsDefaultFee of 50, formatFee picks 50 and divides it by 100, so 0.5 is formatted.
     * Levels other than GPS and AutoPilot get a decoded text, and missing caps and employer flags
     * default to 0.0 and false.
     */
    override fun getInvestmentSettings(): FeeSchedule {
        val selected = getSelectedAccount()
        val adminFee = formatFee(
            actualFee = selected?.investmentAdminFee,
            defaultFee = 0.0
        )
        val advisorFee = when {
            isAdvisorGPS() ->
                formatFee(selected?.gpsFee, selected?.gpsDefaultFee)

            isAdvisorAutoPilot() ->
                formatFee(selected?.autoPilotFee, selected?.autoPilotDefaultFee)

            else -> StringDecoder.decode("Y060M")
        }
        return FeeSchedule(
            monthlyFee = adminFee,
            monthlyFeeCap = selected?.adminFeeCap ?: 0.0,
            isFeePaidByEmployer = selected?.adminFeeEmployerPaid ?: false,
            advisorMonthlyFee = advisorFee,
            advisorMonthlyFeeCap = selected?.advisorFeeCap ?: 0.0,
            isAdvisorFeePaidByEmployer = selected?.advisorFeeEmployerPaid ?: false
        )
    }

    /**
     * Requests the selected account's performance from startDate up to today, with a decoded
     * fallback account id.
     */
    override suspend fun getPortfolioPerformance(startDate: String): ApiResult<AccountPerformance> {
        val endDate = timeRepository.getDateOfToday().orEmpty()
        return investmentsRepository.getInvestmentSourceHistory(
            investmentSource = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060m"),
            startDate = startDate,
            endDate = endDate
        )
    }

    /**
     * Requests the asset allocation items of the selected account, with a decoded fallback id.
     */
    override suspend fun getFundList(): ApiResult<List<AssetAllocation>> {
        return investmentsRepository.getInvestmentSourceItems(
            investmentSource = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06H"),
        )
    }

    /**
     * Rewrites a decoded fragment of the sub-account type to the ARCHER_MSA sub-account value
     * before saving, and keeps a null type as null.
     */
    override suspend fun updateAutoRebalance(updateAutoRebalance: SubAccountSettings): ApiResult<String> {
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
     * Returns the save result unchanged, because apply returns its receiver. Only on success is
     * the cached state updated and saved; a failure leaves the cache as it was.
     */
    override suspend fun saveTargetPortfolio(saveTargetPortfolio: AccountPortfolioTargets) =
        investmentsRepository.saveTargetAllocation(saveTargetPortfolio).apply {
            if (this is ApiResult.ApiSuccess<String>) {
                investmentsRepository.get().apply {
                    // Empties the allocation map, so allocations are loaded again after the new
                    // targets are saved.
                    fundAllocationMap = LinkedHashMap()
                    // The selected account's funds are updated locally, but only closed funds that
                    // match a target receive the new percentage, through applyTargetPercentages.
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

    /**
     * Needs an anti-forgery token before saving. The save result is wrapped again, data or error,
     * as a result of type ApiResult<Unit>.
     */
    override suspend fun saveCashReplenishSettings(saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit> {
        val antiForgeryToken = miscRepository.getAntiForgeryToken()
        antiForgeryToken.dataOrNull?.let { token ->
            when (val result = investmentsRepository.saveCashReplenishSettings(
                token,
                saveCashReplenishSettings
            )) {
                is ApiResult.ApiSuccess -> return ApiResult.ApiSuccess(result.data)
                is ApiResult.ApiFailure -> return ApiResult.ApiFailure(result.error)
            }
        }
        // Reached only when no token came back, and returns the token request's error or a new
        // ApiError.
        return ApiResult.ApiFailure(antiForgeryToken.errorOrNull ?: ApiResult.ApiError())
    }

}
