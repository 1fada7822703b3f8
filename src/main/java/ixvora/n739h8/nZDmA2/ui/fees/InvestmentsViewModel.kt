/*
 * Loads the member's investment fee settings into MVI UI state and turns a close event into a
 * back-navigation effect. Building the view model starts a coroutine that sets isLoading and
 * fetches the member investment source. On success it writes the advisor flags, the fee-section
 * flags, the fee schedule and the matched account into state, one setState call after another. On
 * failure it sets isError, and in both cases it then clears isLoading.
 */
package ixvora.n739h8.nZDmA2.ui.fees

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<FeeSettingsState.FeeEvent, FeeSettingsState.FeeUiState, FeeSettingsState.FeeEffect>(
    analytics,
    savedStateHandle,
) {

    /**
     * State before the load finishes has every flag false, a cap of 0.0, no selected account and
     * decoded default texts for both fees.
     */
    override fun setInitialState() =
            FeeSettingsState.FeeUiState(
                    isLoading = false,
                    isError = false,
                    monthlyFee = StringDecoder.decode("YNv0W"),
                    monthlyFeeCap = 0.0,
                    advisorMonthlyFee = StringDecoder.decode("YNv0x"),
                    isFeePaidByEmployer = false,
                    isAdvisorFeePaidByEmployer = false,
                    selectedAccount = null,
                    isSelfDriven = false,
                    isAdvisorGPS = false,
                    isAdvisorAutoPilot = false,
                    showPremiumFee = false,
                    showStandardFee = false
            )

    init {
        // The load runs in viewModelScope, so it starts on construction and is cancelled when the
        // view model is cleared.
        viewModelScope.launch { loadMemberInvestments() }
    }

    private suspend fun loadMemberInvestments() {
        setState { copy(isLoading = true) }
        when (val response = investmentsUseCase.getMemberInvestmentSource()) {
            is ApiResult.ApiSuccess -> {
                val data = response.data
                // These three steps read from the repository rather than from the response data.
                updateAdvisorFlags()
                updateFundFlags()
                updateFees()
                val selectedAccount =
                        data.firstOrNull {
                            // getSelectedAccount is called again for each element tested, and a
                            // null selected account means the comparison is made against null.
                            it.subAccountId == investmentsUseCase.getSelectedAccount()?.investmentAccountId
                        }
                setState {
                    // With no match, type and id both take this same decoded string, so
                    // selectedAccount is never null after a successful load.
                    val fallback = StringDecoder.decode("YNv0y")
                    copy(
                        selectedAccount = FeeSettingsState.SelectedAccount(
                            selectedAccount?.accountType ?: fallback,
                            selectedAccount?.subAccountId ?: fallback
                        )
                    )
                }
            }
            is ApiResult.ApiFailure -> {
                val error = response.error
                setState { copy(isError = true) }
            }
        }
        // Runs after either branch, so loading ends on success and on failure alike.
        setState { copy(isLoading = false) }
    }

    private fun updateAdvisorFlags() {
        setState {
            copy(
                isSelfDriven = investmentsUseCase.isSelfDriven(),
                isAdvisorGPS = investmentsUseCase.isAdvisorGPS(),
                isAdvisorAutoPilot = investmentsUseCase.isAdvisorAutoPilot()
            )
        }
    }

    private fun updateFees() {
        val feeSchedule = investmentsUseCase.getInvestmentSettings()
        setState {
            copy(
                monthlyFee = feeSchedule.monthlyFee,
                monthlyFeeCap = feeSchedule.monthlyFeeCap,
                advisorMonthlyFee = feeSchedule.advisorMonthlyFee,
                isFeePaidByEmployer = feeSchedule.isFeePaidByEmployer,
                isAdvisorFeePaidByEmployer = feeSchedule.isAdvisorFeePaidByEmployer
            )
        }
    }

    // Chooses which fee sections to show from the mix of fund types in the selected account.
    private fun updateFundFlags() {
        val selectedAccount = investmentsUseCase.getSelectedAccount()
        // Each value is true if any fund matches, not all. It is null when there is no selected
        // account or funds list, and then every check below is false. A fund whose isPremium or
        // isInvestorChoice is null matches none of the three.
        val allStandard =
                selectedAccount?.funds?.any { it.isPremium == true && it.isInvestorChoice == false }
        val allEncore = selectedAccount?.funds?.any { it.isPremium == false }
        val allPremium =
                selectedAccount?.funds?.any { it.isPremium == true && it.isInvestorChoice == true }
        // Exactly one category decides the standard fee: only premium investor-choice funds or
        // only non-premium funds. Only premium non-choice funds shows neither section.
        val hasStandardMix = allStandard == false && allEncore == false && allPremium == true
        val hasInvestorChoiceOnly = allStandard == false && allEncore == true && allPremium == false
        // True when at least two of the three categories are present; for example, a premium
        // non-choice fund plus a non-premium fund gives true here and false for both standard
        // cases.
        val hasFullyContributedMix =
                if (allStandard == true) {
                    allEncore == true || allPremium == true
                } else {
                    allEncore == true && allPremium == true
                }
        setState {
            copy(
                showPremiumFee = hasFullyContributedMix,
                showStandardFee = hasStandardMix || hasInvestorChoiceOnly
            )
        }
    }

    override fun handleEvents(event: FeeSettingsState.FeeEvent) {

        when (event) {
            is FeeSettingsState.FeeEvent.Close -> {
                // Close is the only event, and it changes no state.
                setEffect { FeeSettingsState.FeeEffect.Navigation.Back }
            }
        }
    }
}
