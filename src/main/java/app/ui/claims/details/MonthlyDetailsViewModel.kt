/*
 * Shows the claims for one selected month and plan type, with the selection held on the shared
 * ClaimsRepository rather than in this class. The init block copies that selection into the screen
 * state and shows the submitted dialog once per submission. If both a month and a plan type are
 * present, it starts the load. The load formats the month, fetches that month's claims and maps
 * each one with a formatted date. It then stores the list, or flags a service error. Events write
 * the selection back to the repository and emit one-shot ReceiptAction effects.
 */
package app.ui.claims.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.insurance.member.data.remote.payments.model.TransactionQuery
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import app.claims.ClaimsRepository
import app.ui.contract.MviViewModel
import app.ui.accounts.list.BenefitClaimMapper
import app.ui.claims.details.ReimbursementModels.ClaimsEvent
import app.ui.claims.details.ReimbursementModels.ClaimsScreenState
import app.ui.claims.details.ReimbursementModels.ReceiptAction
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

internal class MonthlyDetailsViewModel(
    private val commuterUseCase: ClaimsRepository,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ClaimsEvent, ClaimsScreenState, ReceiptAction>(analytics, savedStateHandle) {

    init {
        // The selection is read from the repository, which MonthSelected also writes, so it is
        // state shared outside this view model rather than screen arguments.
        val selectedMonth = commuterUseCase.selectedMonthForMonthlyDetails
        val selectedPlanType = commuterUseCase.selectedPlanTypeForPmb
        setState { copy(
            planType = selectedPlanType ?: StringDecoder.decode("YFe0O"),
            selectedMonth = selectedMonth,
        ) }

        // The flag is cleared before the dialog state is set, so a later view model that reads the
        // same repository will not show the dialog again.
        if (commuterUseCase.claimSuccessfullySubmitted) {
            commuterUseCase.clearClaimSuccessfullySubmitted()
            setState { copy(showReceiptSuccessfullySubmittedDialog = true) }
            // The receipt flag is checked only after a successful submission, so isReceiptAttached
            // stays false otherwise.
            if (commuterUseCase.getIsReceiptAttached()) {
                setState { copy(isReceiptAttached = true) }
            }
        }

        // If either value is null, nothing is fetched and the state keeps an empty claims list
        // with isLoading false.
        if (selectedMonth != null && selectedPlanType != null) {
            loadMonthlyDetails(selectedMonth, selectedPlanType)
        }
    }

    private fun submitClaim(claimInstructionId: Long, transactionId: String) {
        commuterUseCase.selectedClaim = TransactionQuery(claimInstructionId, transactionId)
    }

    private fun loadMonthlyDetails(monthItem: DeductionClaimInfo, planType: String) {
        // isLoading is set before the coroutine starts, so the loading state is visible before the
        // request begins.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // If the month cannot be reformatted, the fallback string is sent instead and the
            // request still goes out.
            val parsedMonth = timeRepository.validateAndUpdateDateFormat(
                monthItem.fullBenefitMonth,
                StringDecoder.decode("YFeYi"),
            ) ?: StringDecoder.decode("YFeYm")

            val response = commuterUseCase.getPmbElectionClaims(
                planType,
                parsedMonth,
            )

            (response as? ApiResult.ApiSuccess)?.data?.let { data ->
                val displayClaims = data.claimList.map { claim ->
                    val displayDate = timeRepository.validateAndUpdateDateFormat(
                        claim.updateDate,
                        StringDecoder.decode("YFeYu"),
                    ) ?: StringDecoder.decode("YFeYm")
                    // Every mapped claim gets the same transactionId, taken from the response
                    // rather than from the claim itself.
                    BenefitClaimMapper.mapMonthlyDetailsClaim(
                        claim = claim,
                        displayDate = displayDate,
                        planType = planType,
                        transactionId = data.transactionId,
                    )
                }
                setState { copy(isLoading = false, claims = displayClaims) }
            }

            (response as? ApiResult.ApiFailure)?.let {
                setState {
                    // The earlier claims list is kept on failure; only the error flag and the
                    // loading flag change.
                    copy(isLoading = false, isServiceError = true)
                }
            }
        }
    }

    override fun handleEvents(event: ClaimsEvent) {
        when (event) {
            is ClaimsEvent.MonthSelected -> {
                // Writing the new month and the current plan type to the repository lets the next
                // init pick them up before the dialog-confirm effect is emitted.
                commuterUseCase.setNavigationFromClaimsSummary(false)
                commuterUseCase.selectedMonthForMonthlyDetails = event.monthItem
                commuterUseCase.selectedPlanTypeForPmb = viewState.value.planType
                setEffect {
                    ReceiptAction.ReceiptDialogAction.ReceiptDialogConfirm
                }
            }

            // Reload only hides the dialog and clears the receipt flag; it does not fetch the
            // claims again.
            ClaimsEvent.ClaimsReload -> {
                setState {
                    copy(
                        showReceiptSuccessfullySubmittedDialog = false,
                        isReceiptAttached = false,
                    )
                }
            }
            is ClaimsEvent.ClaimOpened -> {
                // The claim's query is stored on the repository before the effect is emitted, so
                // it is already set when the effect is handled.
                submitClaim(event.claimInstructionId, event.transactionId)
                setEffect { ReceiptAction.ReceiptDialogAction.ReceiptDialogRetry }
            }

            is ClaimsEvent.ClaimsClose -> setEffect {
                ReceiptAction.ReceiptDialogAction.ReceiptDialogCancel
            }
        }
    }

    /**
     * These are defaults only; init replaces planType and selectedMonth from the repository as
     * soon as the view model is built.
     */
    override fun setInitialState(): ClaimsScreenState = ClaimsScreenState(
        isLoading = false,
        isServiceError = false,
        showReceiptSuccessfullySubmittedDialog = false,
        isReceiptAttached = false,
        planType = StringDecoder.decode("YFe01"),
        selectedMonth = null,
        claims = emptyList(),
    )
}
