/*
 * Drives the auto-invest settings screen. It reads the account's investor-type flags from the
 * investment repository, loads the saved auto-invest config and advisor eligibility, and turns
 * user events into state changes and one-shot effects. On Continue, self-driven users go through
 * amount validation and a confirmation dialog before saving, while other users save at once. The
 * saved amount comes from the chosen preset or the typed custom amount, and it is raised to at
 * least the required minimum. The minimum, the preset choice and the warning flags all come from
 * the same loaded config through shared helpers, so a change to one helper affects the others.
 */
package ixvora.n739h8.nZDmA2.ui.autoinvest

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.finance.data.network.api.model.AutoInvestConfig
import app.finance.data.network.api.model.AutoInvestSettings
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AmountOption
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEvent
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestState
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect as Effect

import runtime.strings.StringDecoder

import kotlin.math.max

import kotlinx.coroutines.launch

class AutoInvestViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<AutoInvestEvent, AutoInvestState, Effect>(analyticsTracker, savedStateHandle) {

    /**
     * The investor-type flags are read from the repository right away, so the first state already
     * has the right mode before any network call returns.
     */
    init {
        setState {
            copy(
                isSelfDriven = investmentsUseCase.isSelfDriven(),
                isAdvisorGps = investmentsUseCase.isAdvisorGPS(),
                isAdvisorAutoPilot = investmentsUseCase.isAdvisorAutoPilot(),
                hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds()
            )
        }
        // Both loads run one after the other in a single coroutine, and isLoading covers both of
        // them. The eligibility load still runs after the info load fails, and either failure sets
        // showLoadError.
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            loadAutoInvestInfo()
            loadAdvisorEligibility()
            setState { copy(isLoading = false) }
        }
    }

    /**
     * Every flag starts false and every amount starts at 0.0. The init block and
     * loadAutoInvestInfo then overwrite these with repository and server values.
     */
    override fun setInitialState() = AutoInvestState(
        isLoading = false,
        isSubmitting = false,
        isAdvisorEligible = false,
        hasClosedFunds = false,
        showLoadError = false,
        isAutoInvestingEnabled = false,
        minimumRequiredAmount = 0.0,
        annualDeductibleAmount = 0.0,
        subAccountType = StringDecoder.decode("YNaH"),
        amountOption = null,
        customAmount = StringDecoder.decode("YNav"),
        showBelowMinimum = false,
        showConfirmation = false,
        showSaveError = false,
        validatedAmount = StringDecoder.decode("YNaR"),
        isSelfDriven = false,
        isAdvisorGps = false,
        isAdvisorAutoPilot = false,
        showDeductibleWarning = false,
        needsReplenish = false,
        showReplenishPrompt = false
    )

    /**
     * Typing a custom amount clears the inline minimum error, so the error returns only when the
     * user submits again.
     */
    override fun handleEvents(event: AutoInvestEvent) {
        when (event) {
            is AutoInvestEvent.InfoClicked -> setEffect { Effect.Actions.ShowInfoDialog }
            is AutoInvestEvent.AutoInvestToggled -> setState { copy(isAutoInvestingEnabled = event.isEnabled) }
            is AutoInvestEvent.AmountOptionSelected -> setState { copy(amountOption = event.option) }
            is AutoInvestEvent.CustomAmountChanged -> setState {
                copy(
                    customAmount = event.amount,
                    showBelowMinimum = false
                )
            }
            AutoInvestEvent.ContinueClicked -> {
                // Only self-driven users pass through validation and confirmation. All other modes
                // save the resolved amount directly.
                if (viewState.value.isSelfDriven) submitAmount() else saveAutoInvest()
            }
            AutoInvestEvent.ConfirmClicked -> {
                setState { copy(showConfirmation = false) }
                saveAutoInvest()
            }
            AutoInvestEvent.DismissDialog -> setState { copy(showConfirmation = false) }
            AutoInvestEvent.AdvisorLinkClicked -> openAdvisorLink()
            AutoInvestEvent.AutoInvestingInfoClicked -> setEffect { Effect.Actions.NavigateBack }
        }
    }

    // Persists the auto-invest settings and reports the outcome.
    private fun saveAutoInvest() {
        val amount = resolveAmountText()
        // If no account is selected, checkNotNull throws IllegalStateException before anything is
        // saved.
        val account = checkNotNull(investmentsUseCase.getSelectedAccount())
        val accountId = account.investmentAccountId
        val enabled = viewState.value.isAutoInvestingEnabled
        // The saved amount is never below the minimum. For example, custom "50" with a minimum of
        // 100.0 saves 100.0. Empty text falls back to a default before parsing, and text that is
        // not numeric shows the inline error instead of saving.
        val parsedAmount = amount.ifEmpty { StringDecoder.decode("YNaT") }.toDoubleOrNull()
        if (parsedAmount == null) {
            setState { copy(showBelowMinimum = true) }
            return
        }
        val updatedInfo = AutoInvestSettings(
            accountId,
            enabled,
            maxOf(parsedAmount, viewState.value.minimumRequiredAmount)
        )
        viewModelScope.launch {
            setState { copy(isSubmitting = true) }
            val result = investmentsUseCase.saveAutoInvestInfo(updatedInfo)
            // Any result that is neither success nor failure emits nothing, and only clears
            // isSubmitting.
            if (result is ApiResult.ApiSuccess) {
                setEffect { Effect.Actions.ShowAutoInvestSuccess }
            }
            if (result is ApiResult.ApiFailure) {
                setState { copy(showSaveError = true) }
            }
            setState { copy(isSubmitting = false) }
        }
    }

    // Fetches the service-level advisor URL and emits it as an effect.
    private fun openAdvisorLink() {
        // A failed URL fetch emits no effect, so the only visible result is the submitting flag
        // turning on and then off.
        viewModelScope.launch {
            setState { copy(isSubmitting = true) }
            val result = investmentsUseCase.getServiceLevelAdvisorUrl()
            if (result is ApiResult.ApiSuccess) {
                setEffect { Effect.Actions.OpenUrl(result.data) }
            }
            setState { copy(isSubmitting = false) }
        }
    }

    /**
     * A null amountOption falls into the else branch and uses the typed custom text. With
     * auto-investing off, the typed text is used whatever option is selected.
     */
    private fun resolveAmountText(): String = if (viewState.value.isAutoInvestingEnabled) {
        when (viewState.value.amountOption) {
            AmountOption.MIN_REQUIRED -> viewState.value.minimumRequiredAmount.toString()
            AmountOption.ANNUAL_DEDUCTIBLE -> viewState.value.annualDeductibleAmount.toString()
            else -> viewState.value.customAmount
        }
    } else {
        viewState.value.customAmount
    }

    /**
     * With sell-to-replenish on, the larger threshold wins, so a minimum of 100 and a replenish
     * threshold of 250 give 250. Without that flag the result is 100, and a null config gives 0.0.
     */
    private fun minimumRequiredAmount(autoInvestInfoDTO: AutoInvestConfig?) =
        if (autoInvestInfoDTO?.isSellToReplenish == true)
            max(
                autoInvestInfoDTO.minimumInvestmentThreshold ?: 0.0,
                autoInvestInfoDTO.cashReplenishThreshold ?: 0.0
            )
        else autoInvestInfoDTO?.minimumInvestmentThreshold ?: 0.0

    // Submit button logic: with auto-investing disabled just save; otherwise a custom amount
    // that is empty or below the required minimum shows the inline error, and any other
    // amount opens the confirmation dialog.
    private fun submitAmount() {
        if (viewState.value.isAutoInvestingEnabled) {
            val amount = resolveAmountText()
            // Only a custom amount is validated, because preset options come from loaded values.
            // Empty text counts as below the minimum; text that is not numeric counts the same way.
            val isBelow = viewState.value.amountOption == AmountOption.CUSTOM_AMOUNT &&
                (amount.isEmpty() || amount.toDoubleOrNull()?.let { it < viewState.value.minimumRequiredAmount } ?: true)
            if (isBelow) setState { copy(showBelowMinimum = true) }
            else setState {
                copy(
                    validatedAmount = amount,
                    showConfirmation = true
                )
            }
        } else saveAutoInvest()
    }

    // Loads the current auto-invest info into the state; on failure, flags a load error.
    private suspend fun loadAutoInvestInfo() {
        val result = investmentsUseCase.getAutoInvestInfo()
        if (result is ApiResult.ApiSuccess) {
            val autoInvestInfoDTO = result.data.autoInvestInfo
            // The cash reserve is compared with the thresholds by exact Double equality. When it
            // matches one of them, a fixed custom-amount text is used; otherwise the reserve is
            // formatted as the custom text.
            val cashReserve = investmentsUseCase.getCashReserve(result.data.autoInvestInfo)
            val minimumRequiredAmount = minimumRequiredAmount(result.data.autoInvestInfo)
            val annualDeductibleAmount = autoInvestInfoDTO?.deductibleThreshold
            val autoCustomAmount =
                if (cashReserve == minimumRequiredAmount || cashReserve == annualDeductibleAmount)
                    StringDecoder.decode("YNaU")
                else String.format(StringDecoder.decode("YNaA"), cashReserve)
            setState {
                copy(
                    isAutoInvestingEnabled = autoInvestInfoDTO?.autoInvestEnabled == true,
                    minimumRequiredAmount = minimumRequiredAmount,
                    annualDeductibleAmount = annualDeductibleAmount ?: 0.0,
                    subAccountType = autoInvestInfoDTO?.subAccountType ?: StringDecoder.decode("YNa1"),
                    amountOption = amountOptionFor(cashReserve, autoInvestInfoDTO),
                    customAmount = autoCustomAmount,
                    showDeductibleWarning = shouldShowDeductibleWarning(autoInvestInfoDTO),
                    needsReplenish = needsReplenish(autoInvestInfoDTO),
                )
            }
        }
        if (result is ApiResult.ApiFailure) setState { copy(showLoadError = true) }
    }

    private suspend fun loadAdvisorEligibility() {
        val advisorResult = investmentsUseCase.fetchAdvisorEligibility()
        if (advisorResult is ApiResult.ApiSuccess) {
            setState {
                copy(
                    isAdvisorEligible = advisorResult.data,
                    showReplenishPrompt = (investmentsUseCase.isAdvisorGPS() || investmentsUseCase.isSelfDriven()) &&
                        !investmentsUseCase.hasSelectedAccountClosedFunds() &&
                        !advisorResult.data
                )
            }
        }
        if (advisorResult is ApiResult.ApiFailure) setState { copy(showLoadError = true) }
    }

    /**
     * The branches are checked in order, so if the minimum equals the deductible threshold,
     * MIN_REQUIRED wins. A null deductible threshold counts as 0.0, so a reserve of 0.0 with a
     * minimum of 100 selects ANNUAL_DEDUCTIBLE.
     */
    private fun amountOptionFor(
        cashReserve: Double,
        autoInvestInfoDTO: AutoInvestConfig?
    ) = when (cashReserve) {
        minimumRequiredAmount(autoInvestInfoDTO) -> AmountOption.MIN_REQUIRED
        autoInvestInfoDTO?.deductibleThreshold ?: 0.0 -> AmountOption.ANNUAL_DEDUCTIBLE
        else -> AmountOption.CUSTOM_AMOUNT
    }

    /**
     * The warning needs the display flag and a deductible threshold strictly above the computed
     * minimum. For example, 500 against 250 shows it, while 250 against 250 does not.
     */
    private fun shouldShowDeductibleWarning(autoInvestInfoDTO: AutoInvestConfig?) =
        autoInvestInfoDTO?.showDeductibleThreshold == true &&
            (autoInvestInfoDTO.deductibleThreshold ?: 0.0) > minimumRequiredAmount(autoInvestInfoDTO)

    /**
     * This is true exactly when the replenish threshold is the one that sets the minimum in
     * minimumRequiredAmount. For example, a minimum of 100 with a replenish threshold of 250 gives
     * true.
     */
    private fun needsReplenish(autoInvestInfoDTO: AutoInvestConfig?) =
        autoInvestInfoDTO?.isSellToReplenish == true &&
            (autoInvestInfoDTO.minimumInvestmentThreshold ?: 0.0) <
            (autoInvestInfoDTO.cashReplenishThreshold ?: 0.0)
}
