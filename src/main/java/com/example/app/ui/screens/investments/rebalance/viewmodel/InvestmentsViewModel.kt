/*
 * Drives the auto-rebalance settings screen. It starts from a default state, reads account flags
 * from the repository on creation, and then loads fund holdings, trade-based eligibility and the
 * stored auto-rebalance settings into state. UI events reach handleEvents, which either change
 * state directly or launch coroutines that submit settings or fetch an advisor URL, with outcomes
 * emitted as one-shot effects. The loaders and submit share the isLoading and isBusy flags, and
 * they set showLoadError or showSubmitError on ApiFailure. Submit reads selectedFrequency and
 * isAutoRebalancingEnabled from the current state, so the events that set them must come before
 * SubmitClicked.
 */
package com.example.app.ui.screens.investments.rebalance.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investment.InvestmentRepository
import app.ui.contract.BaseViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.finance.data.network.api.model.SubAccountSettings
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEffect
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEffect.Effects
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEvent
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceState
import runtime.strings.StringDecoder
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.floor
import kotlin.math.roundToInt
import ui.investments.RebalanceFrequency

class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<RebalanceEvent, RebalanceState, RebalanceEffect>(analytics, savedStateHandle) {

    /**
     * Supplies the state before any repository call answers: three frequency options with three
     * months preselected, decoded placeholder texts, and every flag false.
     */
    override fun setInitialState(): RebalanceState {
        return RebalanceState(
            options = listOf(
                RebalanceFrequency.THREE_MONTHS,
                RebalanceFrequency.SIX_MONTHS,
                RebalanceFrequency.YEARLY
            ),
            selectedFrequency = RebalanceFrequency.THREE_MONTHS,
            holdingsPercentText = StringDecoder.decode("YN4w"),
            serviceLevel = StringDecoder.decode("YN4q"),
            lastRebalanceDateText = StringDecoder.decode("YN43"),
            isLoading = false,
            isBusy = false,
            isAutoRebalanceEligible = false,
            hasClosedFunds = false,
            showSubmitError = false,
            showLoadError = false,
            isSelfDriven = false,
            isAdvisorGps = false,
            isAutoRebalancingEnabled = false,
            canEnableAutoRebalance = false,
        )
    }

    /**
     * Account flags are copied into state synchronously, before any loading starts, so the UI can
     * branch on them immediately.
     */
    init {
        setState {
            copy(
                hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds(),
                isSelfDriven = investmentsUseCase.isSelfDriven(),
                isAdvisorGps = investmentsUseCase.isAdvisorGPS()
            )
        }

        // Self-driven accounts load all three data sets. Other accounts show the settings service
        // level, and only advisor GPS accounts then check eligibility; the rest make no network
        // call here.
        if (investmentsUseCase.isSelfDriven()) {
            viewModelScope.launch {
                setState { copy(isLoading = true) }
                // Each async is awaited before the next starts, so the three loads run one after
                // another, and isLoading is cleared only after all have returned.
                coroutineScope {
                    async { calculateHoldingsPercent() }.await()
                    async { loadAutoRebalanceEligibility() }.await()
                    async { loadAutoRebalanceData() }.await()
                }
                setState { copy(isLoading = false) }
            }
        } else {
            setState { copy(serviceLevel = investmentsUseCase.getSettingsServiceLevel()) }
            if (investmentsUseCase.isAdvisorGPS()) {
                viewModelScope.launch {
                    setState { copy(isLoading = true) }
                    loadAutoRebalanceEligibility()
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Worked example: a fund at current 30 and target 25 and one at current 50 and target 60 add
     * 25 + 50 = 75, shown as "75". A sum of 75.9 is floored and also shows "75". Null percents
     * count as 0. On ApiFailure the placeholder text stays and showLoadError is set.
     */
    private suspend fun calculateHoldingsPercent() {
        val result = investmentsUseCase.getFundList()
        if (result is ApiResult.ApiSuccess) {
            var total = 0.0
            // Each holding counts only up to its target percentage.
            result.data.forEach { item ->
                val current = item.currentHoldingPercent ?: 0.0
                val target = item.targetHoldingPercent ?: 0.0
                val operand = if (current <= target) current else target
                total += operand
            }
            val alignedPercent = floor(total).roundToInt().toString()
            setState { copy(holdingsPercentText = alignedPercent) }
        }
        (result as? ApiResult.ApiFailure)?.let { setState { copy(showLoadError = true) } }
    }

    /**
     * The same choice is used by the set-targets click and after a successful submit. The
     * repository flag decides whether the auto-rebalance setup or the plain set-targets screen
     * opens.
     */
    private fun emitSetTargetsEffect() {
        if (investmentsUseCase.isAutoRebalanceForSetTargets()) {
            setEffect { Effects.ShowAutoRebalanceSetup }
        } else {
            setEffect { Effects.ShowSetTargets }
        }
    }

    /**
     * The sub-account type from the auto-rebalance data wins when it is non-empty; if that call
     * fails, the decoded default stands in. The member investment source lookup runs only when the
     * chosen value is empty. It matches subAccountId against the selected account's
     * investmentAccountId and falls back to the default when nothing matches or the call fails.
     */
    private suspend fun getAccountType(): String {
        val defaultType = StringDecoder.decode("YN48")
        var accountType = defaultType
        val result = investmentsUseCase.getAutoRebalanceData()
        val subAccountType = result.dataOrNull?.subAccountType ?: defaultType
        if (subAccountType.isNotEmpty()) {
            accountType = subAccountType
        } else {
            val investmentAccountResult = investmentsUseCase.getMemberInvestmentSource()
            val account = investmentAccountResult.dataOrNull?.find {
                it.subAccountId == investmentsUseCase.getSelectedAccount()?.investmentAccountId
            }
            accountType = account?.accountType ?: defaultType
        }
        return accountType
    }

    /**
     * Active settings map monthInterval 3, 6 or 12 to the matching option, and any other interval
     * leaves no selection. Inactive settings keep the current selection. In both cases the enabled
     * flag and the formatted last-rebalance date are set, with a decoded fallback used when no
     * date exists.
     */
    private suspend fun loadAutoRebalanceData() {
        val result = investmentsUseCase.getAutoRebalanceData()
        if (result is ApiResult.ApiSuccess) {
            val autoRebalanceData = result.data
            if (autoRebalanceData.isActive == true) {
                val frequency = when (autoRebalanceData.monthInterval) {
                    3 -> RebalanceFrequency.THREE_MONTHS
                    6 -> RebalanceFrequency.SIX_MONTHS
                    12 -> RebalanceFrequency.YEARLY
                    else -> null
                }
                setState { copy(selectedFrequency = frequency) }
            }
            setState {
                copy(
                    isAutoRebalancingEnabled = autoRebalanceData.isActive == true,
                    lastRebalanceDateText = investmentsUseCase.getUnknownDateFormatted(
                        StringDecoder.decode("YN4O"),
                        autoRebalanceData.lastRebalanceDate ?: StringDecoder.decode("YN4x"),
                    )

                )
            }
        }
        (result as? ApiResult.ApiFailure)?. let { setState { copy(showLoadError = true) }  }
    }

    private suspend fun loadAutoRebalanceEligibility() {
        val result = investmentsUseCase.hasFundTrades()
        if (result is ApiResult.ApiSuccess) {
            val isEligible = result.data
            // Enabling is allowed only for a self-driven account without closed funds and when
            // hasFundTrades returned false. Example: self-driven, no closed funds and no trades
            // gives true; any existing trades give false.
            val canEnable = investmentsUseCase.isSelfDriven() && !investmentsUseCase.hasSelectedAccountClosedFunds() && !isEligible
            setState { copy(isAutoRebalanceEligible = isEligible, canEnableAutoRebalance = canEnable) }
        }
        (result as? ApiResult.ApiFailure)?. let { setState { copy(showLoadError = true) }  }
    }

    /**
     * A successful URL becomes a NavigateToUrl effect. A failure only clears the busy flag and
     * shows no error.
     */
    private fun loadServiceLevelAdvisorUrl() {
        viewModelScope.launch {
            setState { copy(isBusy = true) }
            val urlResult = investmentsUseCase.getServiceLevelAdvisorUrl()
            if (urlResult is ApiResult.ApiSuccess) {
                setEffect { Effects.NavigateToUrl(urlResult.data) }
            }
            setState { copy(isBusy = false) }
        }
    }

    private fun submitRebalanceSettings() {
        // The interval is read before the coroutine starts, so a selection change after the click
        // does not alter this request. No selection sends 0.
        val monthIntervalValue = when (viewState.value.getSelectedOption()) {
            RebalanceFrequency.THREE_MONTHS -> 3
            RebalanceFrequency.SIX_MONTHS -> 6
            RebalanceFrequency.YEARLY -> 12
            null -> 0
        }
        viewModelScope.launch {
            setState { copy(isBusy = true) }
            val accountType = getAccountType()
            val requestBody = SubAccountSettings(
                isActive = viewState.value.isAutoRebalancingEnabled,
                monthInterval = monthIntervalValue,
                subAccountType = accountType
            )
            val result = investmentsUseCase.updateAutoRebalance(requestBody)
            // A success continues through the same effect choice as the set-targets button. A
            // failure sets showSubmitError and keeps the user on this screen.
            if (result is ApiResult.ApiSuccess) {
                emitSetTargetsEffect()
            }
            (result as? ApiResult.ApiFailure)?. let { setState { copy(showSubmitError = true) }  }
            // Runs after both success and ApiFailure, so the busy flag clears once the update call
            // returns.
            setState { copy(isBusy = false) }
        }
    }

    /**
     * The frequency and enabled toggles only change state. Nothing is sent until SubmitClicked,
     * which reads both.
     */
    override fun handleEvents(event: RebalanceEvent) {
        when (event) {
            RebalanceEvent.SetTargetsClicked -> emitSetTargetsEffect()
            is RebalanceEvent.TypeChanged -> setState { copy(selectedFrequency = event.type) }
            is RebalanceEvent.EnabledChanged -> setState { copy(isAutoRebalancingEnabled = event.isEnabled) }
            RebalanceEvent.SubmitClicked -> submitRebalanceSettings()
            RebalanceEvent.ServiceLevelClicked -> loadServiceLevelAdvisorUrl()
        }
    }
}
