/*
 * Loads an agreement screen's data when the view model is created. It first fetches the investment
 * source for the selected account, then fetches the potential portfolio's agreement date and text,
 * and merges each result into the UI state with setState. isLoading is set true around both
 * requests, and any failed request sets isServiceUnavailable. Dismissing the screen emits an
 * Accepted confirmation effect.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.AgreementAction
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.AgreementEvent
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.AgreementUiState
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.SelectedAccount
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<AgreementEvent, AgreementUiState, AgreementAction>(analytics, savedStateHandle) {

    init {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            loadMemberInvestments()
            // Runs after loadMemberInvestments has returned, inside the same coroutine, so the two
            // requests never overlap. A failure in one still lets the other run, and isServiceUnavailable stays
            // true once either sets it.
            loadPotentialPortfolio()
            setState { copy(isLoading = false) }
        }
    }

    private suspend fun loadMemberInvestments() {
        when (val result = investmentsUseCase.getMemberInvestmentSource()) {
            is ApiResult.ApiSuccess -> {
                // Pick the investment source that belongs to the currently selected account
                val account = result.data.find { it.subAccountId == investmentsUseCase.getSelectedAccount()?.investmentAccountId }
                // When no source matches, both fields of SelectedAccount fall back to the same
                // decoded placeholder, so selectedAccount is non-null after any successful fetch.
                setState { copy(selectedAccount = SelectedAccount(account?.accountType ?: StringDecoder.decode("YNHc"), account?.subAccountId ?: StringDecoder.decode("YNHc"))) }
            }
            is ApiResult.ApiFailure -> {
                result.error
                // On failure selectedAccount keeps its earlier value, which is null from the
                // initial state.
                setState { copy(isServiceUnavailable = true) }
            }
        }
    }

    private suspend fun loadPotentialPortfolio() {
        // On success with no agreement, the date gets a decoded fallback but agreementText becomes
        // null, replacing the initial text default.
        when (val result = investmentsUseCase.getPotentialMemberPortfolio()) {
            is ApiResult.ApiSuccess -> result.data.let { data ->
                setState { copy(accountAgreementDateAgreed = data.agreement?.dateAgreed ?: StringDecoder.decode("YNHq"), agreementText = data.agreement?.text) }
            }
            is ApiResult.ApiFailure -> {
                result.error
                setState { copy(isServiceUnavailable = true) }
            }
        }
    }

    /**
     * Dismissed maps straight to an Accepted effect without changing state.
     */
    override fun handleEvents(event: AgreementEvent) = when (event) {
        is AgreementEvent.Dismissed -> setEffect { AgreementAction.Confirmation.Accepted }
    }

    /**
     * Starts with isLoading false, but init sets it true before the first request runs.
     */
    override fun setInitialState() = AgreementUiState(
        isLoading = false,
        isServiceUnavailable = false,
        accountAgreementDateAgreed = StringDecoder.decode("YNHl"),
        agreementText = StringDecoder.decode("YNHC"),
        selectedAccount = null
    )
}
