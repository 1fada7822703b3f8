/*
 * Runs the pay-me-back claim form as an MVI view model. The month and plan type stored in
 * ClaimsRepository seed the state. Each text-field edit goes through update, which re-validates
 * the whole form. submitClaim builds a BenefitClaim from the validated state. The enabled flag
 * computed by update is the only gate submitClaim checks, so any new field that affects validity
 * must be added to that computation. Outcomes leave as SubmissionResult effects.
 */
package claims.submission.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.claims.ClaimsRepository
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.ui.contract.MviViewModel
import claims.submission.ui.ReimbursementModels.ReimbursementActionBase
import claims.submission.ui.ReimbursementModels.ReimbursementState
import claims.submission.ui.ReimbursementModels.SubmissionResult.SubmissionFailure
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.kAs8z9.phone.vehicle.pmbNameToTypeId
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

/**
 * The new pay-me-back claim form for the month chosen on the monthly claims screen: the
 * month's balance and claim dates, the default provider (LoadPlanDataLambda), the form's checks
 * and the filing of the claim.
 */
class DeductionViewModel(
    internal val claimsRepository: ClaimsRepository,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ReimbursementActionBase, ReimbursementState, ReimbursementModels.SubmissionResult>(analytics, savedStateHandle) {

    init {
        val month = claimsRepository.selectedMonthForMonthlyDetails
        val planType = claimsRepository.selectedPlanTypeForPmb
        // With no stored month, the state keeps its defaults, so the balance and date range stay
        // unset.
        if (month != null) {
            setState {
                copy(
                    planType = planType.orEmpty(),
                    benefitMonth = month.benefitMonth,
                    fullBenefitMonth = month.fullBenefitMonth,
                    balanceAmount = month.balanceAmount,
                    minDateRange = month.beginningClaimDate,
                    maxDateRange = month.claimByDate,
                )
            }
        }
        // Plan data is loaded even when the month is null; the lambda receives the month as it is.
        viewModelScope.launch(block = LoadPlanDataLambda(month, this, planType))
    }

    override fun setInitialState() = ReimbursementState()

    override fun handleEvents(event: ReimbursementActionBase) {
        when (event) {
            is ReimbursementActionBase.ProviderNameChanged -> update { copy(providerName = event.name) }
            is ReimbursementActionBase.AmountChanged -> update { copy(claimAmount = event.amount) }
            is ReimbursementActionBase.DateOfServiceChanged -> update { copy(dateOfService = event.date) }
            is ReimbursementActionBase.EndDateChanged -> update { copy(endDateOfService = event.date) }
            // Each Submit flips the flag, so two Submits restore it.
            ReimbursementActionBase.Submit -> setState { copy(useBalanceToPayForNextOrder = !useBalanceToPayForNextOrder) }
            // Toggles the certification section on every event.
            ReimbursementActionBase.GoBack ->
                setState { copy(showCertificationAndAuthorization = !showCertificationAndAuthorization) }
            // DismissDialog opens the submit-later dialog and SaveAndReimburse closes it, without
            // touching any other field.
            ReimbursementActionBase.DismissDialog -> setState { copy(showSubmitLaterDialog = true) }
            ReimbursementActionBase.SaveAndReimburse -> setState { copy(showSubmitLaterDialog = false) }
            // Both events file the claim the same way, through the same validation gate.
            ReimbursementActionBase.SubmitLater, ReimbursementActionBase.SaveDraft -> submitClaim()
            // Only emits the effect; the form state is left unchanged.
            ReimbursementActionBase.ClearForm -> setEffect { SubmissionFailure.AuthFailure }
        }
    }

    /** Applies one field's change and checks the form again. */
    private fun update(change: ReimbursementState.() -> ReimbursementState) {
        // Two state changes in order: first the field edit, then validation, which reads the
        // edited values.
        setState(change)
        setState {
            val amount = claimAmount.toDoubleOrNull()
            // With a balance of 100: "50" passes, while "0", "150" and "abc" all set the error. An
            // empty field shows no error but still leaves the buttons disabled, because amount is
            // null.
            val amountError = claimAmount.isNotEmpty() && (amount == null || amount <= 0.0 || amount > balanceAmount)
            // An end date, once given, may not come before the start; both are in the date field's format.
            val start = dateOfService.takeIf { it.isNotEmpty() }?.let { timeRepository.getDate(it, DATE_FORMAT) }
            val end = endDateOfService.takeIf { it.isNotEmpty() }?.let { timeRepository.getDate(it, DATE_FORMAT) }
            // Only an end date strictly before the start is an error; the same day passes. A date
            // that getDate cannot turn into a value skips this check.
            val dateError = start != null && end != null && end.before(start)
            copy(
                showAmountErrorMessage = amountError,
                showDateError = dateError,
                areSaveAndReimburseButtonsEnabled = amount != null && !amountError && providerName.isNotBlank() &&
                    dateOfService.isNotEmpty() && !dateError,
            )
        }
    }

    private fun submitClaim() {
        // The snapshot is taken before isLoading is set, and the claim is built from it, so edits
        // made during the request are not sent.
        val state = viewState.value
        if (!state.areSaveAndReimburseButtonsEnabled) {
            // A blocked submit only surfaces the provider error, and only when the provider is
            // blank. The amount and date errors come from update.
            setState { copy(showProviderErrorMessage = providerName.isBlank(), showSubmitLaterDialog = false) }
            return
        }
        setState { copy(isLoading = true, showSubmitLaterDialog = false) }
        viewModelScope.launch {
            val result = claimsRepository.addNewClaim(
                BenefitClaim(
                    benefitType = state.planType.pmbNameToTypeId(),
                    benefitMonth = state.fullBenefitMonth,
                    claimAmount = state.claimAmount.toDouble(),
                    useBalanceToPayForNextOrder = state.useBalanceToPayForNextOrder,
                    serviceStartDate = state.dateOfService,
                    serviceEndDate = state.endDateOfService.ifEmpty { state.dateOfService },
                    serviceProviderName = state.providerName,
                )
            )
            // Success needs both an ApiSuccess and isSuccess equal to true. A null isSuccess
            // counts as failure.
            if (result is ApiResult.ApiSuccess && result.data.isSuccess == true) {
                // Filed without a receipt; the summary shows its banner once.
                claimsRepository.setClaimSuccessfullySubmitted(false)
                setState { copy(isLoading = false) }
                if (claimsRepository.navigationFromClaimsSummary == true) {
                    // The flag is consumed, so the next successful claim takes the other branch
                    // unless it is set again.
                    claimsRepository.setNavigationFromClaimsSummary(false)
                    setEffect { SubmissionFailure.NetworkFailure }
                } else {
                    setEffect { SubmissionFailure.TimeoutFailure }
                }
            } else {
                // On failure the form keeps its contents and shows the service-unavailable state.
                setState { copy(isLoading = false, isServiceUnavailable = true) }
            }
        }
    }

    private companion object {
        /**
         * Both service dates are parsed with this pattern when they are compared.
         */
        const val DATE_FORMAT = "MM/dd/yyyy"
    }
}
