/*
 * Loads the agreement text when the ViewModel is created, then turns each screen event into a
 * state change, a one-shot effect or a repository call. Each repository flow runs in
 * viewModelScope and sets isLoading true at its start and false at its end, so the flag is cleared
 * on success and on failure. Both saving flows fetch the potential member portfolio again and
 * build an AgreementInfo from its agreement, using a decoded default code for any missing field.
 * They differ in the state value they send and in what follows success. Failures set
 * isServiceError, except on the initial load, which sets isServiceUnavailable.
 */
package app.ui.investment.lineup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.finance.data.network.api.model.AgreementInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import app.ui.investment.lineup.AgreementScreens.AgreementIntent
import app.ui.investment.lineup.AgreementScreens.AgreementIntent.AgreementDecision
import app.ui.investment.lineup.AgreementScreens.AgreementScreenStateBase
import app.ui.investment.lineup.AgreementScreens.AgreementViewStateModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * handleEvents receives AgreementScreenStateBase values, and setInitialState supplies the
 * AgreementViewStateModel that every setState copy starts from.
 */
internal class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<AgreementScreenStateBase, AgreementViewStateModel, AgreementIntent>(
    analytics,
    savedStateHandle,
) {

    init {
        // The load starts in init, so it runs once per ViewModel instance; nothing in this class
        // starts it again.
        viewModelScope.launch {
            setState {
                copy(isLoading = true)
            }
            val result = investmentsUseCase.getPotentialMemberPortfolio()
            when (result) {
                is ApiResult.ApiSuccess -> {
                    // A success whose agreement or text is null still replaces the initial
                    // agreementText, with a decoded fallback.
                    val agreementText = result.data.agreement?.text ?: StringDecoder.decode("Y5I0P")
                    setState {
                        copy(agreementText = agreementText)
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState {
                        // This is the only place isServiceUnavailable is set, and no handled event
                        // clears it again.
                        copy(isServiceUnavailable = true)
                    }
                }
            }
            // This runs after either branch, so loading ends whatever the outcome.
            setState {
                copy(isLoading = false)
            }
        }
    }

    private fun submitNewLineup() {
        viewModelScope.launch {
            // answer is used twice: as the agreement's state and as the first argument to
            // saveNewFundLineup.
            val answer = StringDecoder.decode("Y5I0B")
            val defaultCode = StringDecoder.decode("Y5I0n")
            setState {
                copy(isLoading = true)
            }

            // First, get the current agreement info
            val portfolioResult = investmentsUseCase.getPotentialMemberPortfolio()
            // dataOrNull gives null on failure, so a failed fetch goes straight to the error
            // branch and no save is attempted.
            val currentPortfolio = portfolioResult.dataOrNull
            if (currentPortfolio == null) {
                setState {
                    copy(isServiceError = true)
                }
            } else {
                // Save the investment agreement first
                val agreementInfo = AgreementInfo(
                    agreementType = currentPortfolio.agreement?.agreementType ?: defaultCode,
                    version = currentPortfolio.agreement?.version ?: defaultCode,
                    state = answer,
                )
                val agreementResult = investmentsUseCase.saveInvestmentAgreement(agreementInfo)

                val savedAgreement = agreementResult.dataOrNull
                // Then save the new lineup with the portfolio ID
                val portfolioId = currentPortfolio.portfolioId ?: defaultCode
                // The lineup save runs only when the agreement save above returned data, so no
                // lineup is stored without a recorded agreement.
                val lineupResult = if (savedAgreement != null) investmentsUseCase.saveNewFundLineup(answer, portfolioId) else null
                val savedLineup = lineupResult?.dataOrNull
                // Both saves have to succeed
                if (savedAgreement != null && savedLineup != null) {
                    setState {
                        // showNewFundLineupDialog stays true until DismissedState or
                        // UnavailableState resets it.
                        copy(showNewFundLineupDialog = true)
                    }
                } else {
                    setState {
                        copy(isServiceError = true)
                    }
                }
            }
            setState {
                copy(isLoading = false)
            }
        }
    }

    /**
     * This follows the same fetch-then-save sequence as submitNewLineup, but it sends a different
     * decoded state and makes one save only. On success it emits DeclineAgreement instead of
     * showing the dialog.
     */
    private fun signInvestmentAgreement() {
        viewModelScope.launch {
            val defaultCode = StringDecoder.decode("Y5I0V")
            setState {
                copy(isLoading = true)
            }

            // Get the current agreement info
            val portfolioResult = investmentsUseCase.getPotentialMemberPortfolio()
            val currentPortfolio = portfolioResult.dataOrNull
            if (currentPortfolio == null) {
                setState {
                    copy(isServiceError = true)
                }
            } else {
                // Save the investment agreement
                val agreementInfo = AgreementInfo(
                    agreementType = currentPortfolio.agreement?.agreementType ?: defaultCode,
                    version = currentPortfolio.agreement?.version ?: defaultCode,
                    state = StringDecoder.decode("Y5I0i"),
                )

                val result = investmentsUseCase.saveInvestmentAgreement(agreementInfo)
                // This matches on ApiResult directly, so only ApiSuccess leads to the effect; any
                // ApiFailure sets isServiceError.
                when (result) {
                    is ApiResult.ApiSuccess -> {
                        setEffect { AgreementDecision.DeclineAgreement }
                    }

                    is ApiResult.ApiFailure -> {
                        setState {
                            copy(isServiceError = true)
                        }
                    }
                }
            }
            setState {
                copy(isLoading = false)
            }
        }
    }

    /**
     * Events lead to direct effects, to effects paired with a repository flag write, or to one of
     * the two coroutine flows above, which each start a new coroutine per event.
     */
    override fun handleEvents(event: AgreementScreenStateBase) {
        when (event) {

            AgreementScreenStateBase.ReadyState -> {
                    setEffect { AgreementDecision.DeclineAgreement }
            }

            AgreementScreenStateBase.ErrorState -> {
                    setEffect { AgreementDecision.RetryAgreement }
                // ErrorState and SubmittingState emit the same RetryAgreement effect and differ
                // only in the value passed to setNewTradeLineupSelected: false here, true below.
                investmentsUseCase.setNewTradeLineupSelected(false)
            }

            AgreementScreenStateBase.SubmittingState -> {
                    setEffect { AgreementDecision.RetryAgreement }
                investmentsUseCase.setNewTradeLineupSelected(true)
            }

            AgreementScreenStateBase.LoadingState -> submitNewLineup() // Accept agreement
            AgreementScreenStateBase.EmptyState -> signInvestmentAgreement() // Decline agreement
            AgreementScreenStateBase.SuccessState -> setEffect { AgreementDecision.AcceptAgreement }
            AgreementScreenStateBase.CancelledState -> setEffect { AgreementDecision.DismissAgreement }
            // Only the dialog flag is reset; the loading, error and unavailable flags keep their values.
            AgreementScreenStateBase.DismissedState -> setState { copy(showNewFundLineupDialog = false) }
            // UnavailableState has the same effect as DismissedState.
            AgreementScreenStateBase.UnavailableState -> setState { copy(showNewFundLineupDialog = false) }
        }
    }

    /**
     * All flags start false, and agreementText starts as a decoded placeholder until the init load
     * replaces it.
     */
    override fun setInitialState(): AgreementViewStateModel {
        return AgreementViewStateModel(
            isLoading = false,
            isServiceUnavailable = false,
            agreementText = StringDecoder.decode("Y5Is"),
            showNewFundLineupDialog = false,
            isServiceError = false,
        )
    }
}
