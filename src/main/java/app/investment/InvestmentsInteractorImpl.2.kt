package app.investment

import android.net.Uri
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.SubAccount
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.client.android.feature.invest.data.portfolio.AgreementPair
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.PortfolioSettings
import app.main.AccountTypes
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.mobile.app.repository.investment.InvestmentsApi
import app.cookies.PdfCache
import runtime.strings.StringDecoder
import java.util.LinkedHashMap

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentsApi,
    private val timeRepository: DateHelper,
    private val profileRepository: MemberProfileRepository,
    private val filePersistentStorage: PdfCache,
) : InvestmentRepository {

    /**
     * Each clear method reads the whole cached state, changes its own fields and saves it back, so
     * other cached fields keep their values.
     */
    override fun clearCachedDataFromFundTransactionHistory() {
        val investmentsState = investmentsRepository.get()
        investmentsState.fundTransactionHistoryData = null
        investmentsRepository.save(investmentsState)
    }

    override fun clearCachedDataFromPortfolio() {
        val investmentsState = investmentsRepository.get()
        // Fresh empty maps rather than null, so readers of the cached state can iterate without
        // null checks.
        investmentsState.investmentHistoryMap = LinkedHashMap()
        investmentsState.fundDetailsMap = LinkedHashMap()
        investmentsState.availableFunds = null
        investmentsRepository.save(investmentsState)
    }

    override fun clearDataForInvestmentSetup() {
        val investmentsState = investmentsRepository.get()
        investmentsState.potentialMemberPortfolio = null
        investmentsState.autoInvestMap = LinkedHashMap()
        investmentsRepository.save(investmentsState)
    }

    override suspend fun getAdvisorChartData(): ApiResult<ChartData> {
        return investmentsRepository.getAdvisorChartData()
    }

    override suspend fun getAdvisorChoices(): PortfolioSettings {
        return investmentsRepository.getAdvisorChoices()
    }

    override suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList> {
        return investmentsRepository.getAdvisorDisclosureDetails()
    }

    override suspend fun getAdvisorDisclosureUri(
        fileName: String?,
        fileContent: String?
    ): Uri? {
        // Both a name and content are needed, because the content may have to be written under
        // that name; otherwise no Uri is returned.
        if(fileName != null && fileContent != null) {
            return filePersistentStorage.getUriByFilename(fileName) ?: filePersistentStorage.writePdfFileAndReturnUri(
                fileName, fileContent.toByteArray(), true)
        }
        return null
    }

    override suspend fun getAdvisorErrorState(): Boolean {
        val investmentsState = investmentsRepository.get()
        val errorState = investmentsState.advisorErrorState
        // Reading the flag clears it, so a stored advisor error is reported once and a second call
        // returns false.
        if(errorState) {
            saveAdvisorErrorState(false)
        }
        return errorState
    }

    override suspend fun getAdvisorTermsAndCondition(): AgreementPair? {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.getAgreementDetails()
    }

    override suspend fun getAge(): Int {
        val birthDate = profileRepository.getMemberInfoSummary().dataOrNull?.birthDate
            ?: StringDecoder.decode("Y06x")
        // Any failure to resolve or parse the birth date yields an age of 0 rather than an error.
        return timeRepository.getDate(birthDate, StringDecoder.decode("Y06O"))?.let {
            timeRepository.getAge(it)
        } ?: 0
    }

    override suspend fun getAllowAdvisor(): Boolean {
        val investmentsState = investmentsRepository.get()
        // Use the cached profile configuration when present, otherwise fetch the profile
        return if(investmentsState.investmentProfile?.productDetails?.configuration != null) {
            // This reads the stored state a second time instead of reusing investmentsState.
            val investmentProfile = investmentsRepository.get().investmentProfile
            investmentProfile?.productDetails?.configuration?.allowAdvisor == true
        } else {
            investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowAdvisor == true
        }
    }

    override suspend fun getAllowAutoPilot(): Boolean {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowAutoPilot == true
    }

    override suspend fun getAllowGps(): Boolean {
        return investmentsRepository.getInvestmentProfile().dataOrNull?.productDetails?.configuration?.allowGps == true
    }

    override suspend fun getAutoInvestInfo(): ApiResult<AutoInvestContainer> {
        return investmentsRepository.getAutoInvestInfo(
            getSelectedAccount()?.investmentAccountId
                ?: StringDecoder.decode("Y06L")
        )
    }

    override suspend fun getAutoRebalanceData(): ApiResult<SubAccount> {
        // Account type of the linked source matching the selected investment account
        val type = getMemberInvestmentSource().dataOrNull
            ?.firstOrNull { it.subAccountId == getSelectedAccount()?.investmentAccountId }
            ?.accountType
        // The account type is rewritten before the lookup; when no linked source matches the
        // selected account, a fixed decoded type is used instead.
        val cleanType = type?.replace(StringDecoder.decode("Y061"), AccountTypes.Type.ARCHER_MSA.value)
        return investmentsRepository.getSubAccountSummary(cleanType ?: StringDecoder.decode("Y069"))
    }
}
