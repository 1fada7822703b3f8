/*
 * Drives an advisor enrollment review screen. On creation it loads disclosures, the member's
 * portfolio choices and the agreement text into NavState, in that order, inside one coroutine.
 * handleEvents turns user events into either state copies through setState or one-shot navigation
 * effects through setEffect. The acknowledgement checkbox only responds once two flags are true:
 * one set by scrolling to the bottom, the other set by the loaded disclosures or by opening a
 * specific disclosure.
 */
package app.investments.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.investment.InvestmentRepository
import app.investments.setup.InvestmentsDataSource
import ui.advisor.model.ServiceLevel
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel

import app.investments.content.AdvisorEnrollmentContract.Disclosure
import app.investments.content.AdvisorEnrollmentContract.EnrollmentSummary
import app.investments.content.AdvisorEnrollmentContract.LevelSection
import app.investments.content.AdvisorEnrollmentContract.NavEffect
import app.investments.content.AdvisorEnrollmentContract.NavEffect.NavEffects
import app.investments.content.AdvisorEnrollmentContract.NavState
import app.investments.content.AdvisorEnrollmentContract.NavViewEvent
import app.investments.content.AdvisorEnrollmentContract.SummaryItem

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.GovernmentEmployment
import com.example.app.data.result.invest.PortfolioSettings
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import documents.interactor.DocumentsRepository

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

/**
 * analytics and savedStateHandle go straight to MviViewModel, and handleEvents reads analytics
 * back through the base class; the three repositories are used only here.
 */
internal class AdvisorEnrollmentViewModel(
    private val investmentsUseCase: InvestmentRepository,
    private val investmentSetupUseCase: InvestmentsDataSource,
    private val documentsUseCase: DocumentsRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<NavViewEvent, NavState, NavEffect>(analytics, savedStateHandle) {

    /**
     * The three loads are suspend calls run one after another, so isLoading turns false only after
     * all of them have returned.
     */
    init {
        analytics.startCustomAction(StringDecoder.decode("YNt0o"), immediatelyComplete = true)
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            loadDisclosures()
            loadAdvisorChoices()
            loadAgreement()
            setState { copy(isLoading = false) }
        }
    }

    /**
     * Picks the agreement text by precedence: a potential agreement always wins, and a current
     * agreement is used only when the fund line-up needs changes. Otherwise the decoded default is
     * kept. For example, potentialAgreement present but with null text gives the default text.
     */
    private suspend fun loadAgreement() {
        val agreement = investmentsUseCase.getAdvisorTermsAndCondition()
        val isFundLineUpNeedChanges = investmentsUseCase.getIsFundLineUpNeedChanges()

        var agreementText = StringDecoder.decode("YNt0n")
        when {
            agreement?.potentialAgreement != null -> agreementText = agreement.potentialAgreement?.text ?: agreementText
            agreement?.currentAgreement != null && isFundLineUpNeedChanges ->
                agreementText = agreement.currentAgreement?.text ?: agreementText
        }
        // A null agreement leaves the initial agreementText from setInitialState untouched.
        if (agreement != null) setState { copy(agreementText = agreementText) }
    }

    /**
     * The fee text is stored only together with the summary rows, so null choices leave the
     * initial advisoryFeeText in place even when a fee text was fetched.
     */
    private suspend fun loadAdvisorChoices() {
        val advisorChoices = investmentsUseCase.getAdvisorChoices()
        val advisoryFeeText = investmentsUseCase.getMonthlyAdvisoryFeeText()

        if (advisorChoices != null) {
            val options = buildChoiceRows(advisorChoices)
            setState { copy(enrollmentSummary = EnrollmentSummary(rows = options), advisoryFeeText = advisoryFeeText) }
        }
    }

    /**
     * Success replaces the disclosure list and resets the error counter, ErrorResult increments
     * it, and any other result type is ignored.
     */
    private suspend fun loadDisclosures() {
        val fallbackText = StringDecoder.decode("YNt0M")
        when (val disclosures = investmentsUseCase.getAdvisorDisclosureDetails()) {
            is ConfirmResult.Success -> {
                val disclosureFiles: List<Disclosure> =
                    (disclosures.data.disclosureDetails ?: emptyList()).map {
                        Disclosure(
                            it.fileName ?: fallbackText,
                            investmentsUseCase.getAdvisorDisclosureUri(it.fileName, it.fileContent).toString(),
                            it.fileID ?: fallbackText
                        )
                    }
                setState {
                    copy(
                        hasError = false,
                        errorCount = 0,
                        disclosures = disclosureFiles,
                        isMemberSeenInvestmentsAgreement =
                            !disclosureFiles.any { it.fileName == StringDecoder.decode("YNt0V") }
                    )
                }
            }

            is ConfirmResult.ErrorResult -> {
                disclosures.error
                // The count is read from the current state, so it accumulates across retries. For
                // example, a stored count of 3 becomes 4, which fails the check and triggers the
                // exit path.
                val errorCount = viewState.value.errorCount + 1
                // Up to three failures show the error state; the fourth records it and leaves the screen.
                if (errorCount < 4) {
                    setState { copy(isLoading = false, hasError = true, errorCount = errorCount) }
                } else {
                    investmentsUseCase.saveAdvisorErrorState(true)
                    setEffect { NavEffects.BackPressed }
                }
            }

            else -> {}
        }
    }

    /**
     * Always yields four rows in a fixed order: risk profile, service level, cash allocation, then
     * government affiliation.
     */
    private fun buildChoiceRows(advisorChoices: PortfolioSettings): List<SummaryItem> {
        val strategyText = advisorChoices.portfolioStrategyName
        val serviceLevelText = mapServiceLevel(advisorChoices.serviceLevelChoice).text
        val cashReplenishText = formatCashReplenish(advisorChoices.cashReplenishOptionChoice)
        val governmentText = formatGovernmentAgency(advisorChoices.workingForGovernmentInfo)

        return mutableListOf<SummaryItem>().apply {
            addAll(
                listOf(
                    SummaryItem(LevelSection.RISC_PROFILE, strategyText),
                    SummaryItem(LevelSection.SERVICE_LEVEL, serviceLevelText),
                    SummaryItem(LevelSection.CACHE_ALLOCATION, cashReplenishText),
                    SummaryItem(LevelSection.WORK_FOR_GOVERNMENT, governmentText)
                )
            )
        }
    }

    private fun formatGovernmentAgency(workingForGovernmentInfo: GovernmentEmployment) =
        workingForGovernmentInfo.governmentAgencyName

    /**
     * Only choice 0 maps to AUTO_PILOT; null and every other value map to GPS.
     */
    private fun mapServiceLevel(choice: Int?): ServiceLevel {
        return when (choice) {
            0 -> ServiceLevel.AUTO_PILOT
            else -> ServiceLevel.GPS
        }
    }

    private fun formatCashReplenish(cashReplenishOptionChoice: CustomSelection): String {
        var cashReplenish = ""
        if (cashReplenishOptionChoice.customValue.isNotEmpty()) {
            val customAmount = cashReplenishOptionChoice.customValue.toDouble()
            cashReplenish = StringBuilder(
                StringDecoder.decode("YNt06")
            ).append(
                TextFormatter.format(amount = customAmount)
            ).toString()
        } else {
            val cachAllocationChoice = cashReplenishOptionChoice.selectedOption?.optionDisplayName
            // A missing selected option or amount is formatted as 0.0.
            val cashReplenishText = TextFormatter.format(
                cashReplenishOptionChoice.selectedOption?.optionAmount ?: 0.0
            )
            cashReplenish = cachAllocationChoice + StringDecoder.decode("YNt0F") + cashReplenishText
        }
        return cashReplenish
    }

    /**
     * Both acknowledgement flags start false, so AcknowledgeChanged is ignored until the member
     * scrolls to the bottom and the investments agreement condition is met.
     */
    override fun setInitialState() = NavState(
        isLoading = false,
        showExitDialog = false,
        enrollmentSummary = EnrollmentSummary(),
        disclosures = listOf(),
        advisoryFeeText = StringDecoder.decode("YNt0X"),
        agreementText = StringDecoder.decode("YNt01"),
        acknowledged = false,
        isMemberSeenAgreement = false,
        isMemberSeenInvestmentsAgreement = false,
    )

    override fun handleEvents(event: NavViewEvent) {
        when (event) {
            NavViewEvent.NavigateBack -> setEffect { NavEffects.PopCurrent }
            NavViewEvent.EditSummary -> {
                analytics.startCustomAction(StringDecoder.decode("YNt0x"), immediatelyComplete = true)
                viewModelScope.launch {
                    setState { copy(isLoading = true) }
                    // isLoading stays true while the enrollment is being saved.
                    val investmentEnrollmentResult = investmentsUseCase.saveAdvisorMemberEnrollment()
                    when (investmentEnrollmentResult) {
                        is ConfirmResult.Success -> {
                            val investmentEnrollment = investmentEnrollmentResult.data
                            // On success the banner flag and dashboard refresh flags are stored
                            // before the forward effect is emitted.
                            investmentSetupUseCase.saveShowInvestmentSuccessBanner(true)
                            setState { copy(isLoading = false) }
                            investmentsUseCase.saveShouldRefreshAccountsDashboard(true, true)
                            setEffect { NavEffects.NavigateForward }
                        }

                        is ConfirmResult.ErrorResult -> {
                            investmentEnrollmentResult.error
                            setState { copy(isLoading = false) }
                            // The error path also navigates forward after storing the advisor
                            // error flag, so both outcomes leave this screen.
                            investmentsUseCase.saveAdvisorErrorState(true)
                            setEffect { NavEffects.NavigateForward }
                        }

                        else -> {}
                    }
                }
            }

            // ContinueClicked only opens the exit dialog, and ExitConfirmed below closes it again.
            NavViewEvent.ContinueClicked -> setState {
                copy(
                    showExitDialog = true
                )
            }

            NavViewEvent.AcknowledgeClicked -> setEffect { NavEffects.BackPressed }
            NavViewEvent.ExitConfirmed -> setState { copy(showExitDialog = false) }
            is NavViewEvent.AcknowledgeChanged -> {
                // Both checking and unchecking are dropped while either flag is false.
                if (viewState.value.isMemberSeenAgreement && viewState.value.isMemberSeenInvestmentsAgreement) {
                    setState { copy(acknowledged = event.isAcknowledgeChecked) }
                }
            }

            is NavViewEvent.OpenDisclosure -> {
                // The attachment is placed on the shared documents repository before the
                // navigation effect is emitted.
                documentsUseCase.viewDocumentInfo = (
                    DocumentAttachment(
                        uri = event.disclosure.fileUri,
                        isPdf = true,
                        startedFromLocation = DocumentSource.AGREEMENT_DOCUMENT
                    )
                )
                setEffect { NavEffects.NavigateToSearch }
                // Opening the disclosure with this specific decoded name satisfies the second
                // acknowledgement gate.
                if (event.disclosure.fileName == StringDecoder.decode("YNt0O")) {
                    setState { copy(isMemberSeenInvestmentsAgreement = true) }
                }
            }

            // Each Edit event pops back to a different destination and then records its own
            // analytics action.
            NavViewEvent.EditStrategy -> {
                setEffect { NavEffects.PopToStart }
                analytics.startCustomAction(StringDecoder.decode("YNt0b"), immediatelyComplete = true)
            }

            NavViewEvent.EditServiceLevel -> {
                setEffect { NavEffects.PopToHome }
                analytics.startCustomAction(StringDecoder.decode("YNt0U"), immediatelyComplete = true)
            }

            NavViewEvent.EditCashBalance -> {
                setEffect { NavEffects.PopToDetails }
                analytics.startCustomAction(StringDecoder.decode("YNt0A"), immediatelyComplete = true)
            }

            NavViewEvent.EditAffiliation -> {
                setEffect { NavEffects.PopToSettings }
                analytics.startCustomAction(StringDecoder.decode("YNt0L"), immediatelyComplete = true)
            }

            // This sets the first of the two flags that gate acknowledgement.
            NavViewEvent.ScrolledToBottom -> setState { copy(isMemberSeenAgreement = true) }
            NavViewEvent.RetryClicked -> {
                setState { copy(isLoading = true) }
                // loadDisclosures runs in its own coroutine. errorCount is not reset here, so each
                // failed retry counts toward the limit.
                viewModelScope.launch { loadDisclosures() }
                setState { copy(isLoading = false) }
            }
        }
    }
}
