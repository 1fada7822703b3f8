/*
 * Loads the member's investment sources and balances into screen state as soon as the view model
 * is created, and maps the close event to a back-navigation effect. Each step writes state through
 * setState copies, so every field is changed in its own update. A successful source call triggers
 * the balance and threshold lookups and then sets the selected account. A failed call only sets
 * the service-unavailable flag.
 */
package app.invest.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import app.invest.ui.InvestingModels.AccountInfo
import app.invest.ui.InvestingModels.InvestmentUiState
import app.invest.ui.InvestingModels.ScreenAction
import app.invest.ui.InvestingModels.ScreenEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentsViewModel
    constructor(
        private val investmentsUseCase: InvestmentRepository,
        analytics: AnalyticsTracker,
        savedStateHandle: SavedStateHandle,
    ) : MviViewModel<ScreenEvent, InvestmentUiState, ScreenAction>(
            analytics,
            savedStateHandle,
        ) {
        // Loading starts in viewModelScope, so it runs once per instance and is cancelled along
        // with the view model.
        init {
            viewModelScope.launch {
                loadAccounts()
            }
        }

        // isLoading is turned on before the source call and turned off at the end, whichever
        // branch ran.
        private suspend fun loadAccounts() {
            setState { copy(isLoading = true) }
            val result = investmentsUseCase.getMemberInvestmentSource()
            if (result is ApiSuccess) {
                val data = result.data
                // Balances are written to state before the account is picked, so observers can see
                // balances while selectedAccount still holds its earlier value.
                loadBalances()
                // Pick the source that belongs to the currently selected account.
                val default = data.find { it.subAccountId == investmentsUseCase.getSelectedAccount()?.investmentAccountId }

                // If find returns null, both fields fall back to the same decoded string rather
                // than leaving selectedAccount null.
                setState {
                    copy(
                        selectedAccount =
                            AccountInfo(
                                accountName = default?.accountType ?: StringDecoder.decode("YNJi"),
                                subAccountId = default?.subAccountId ?: StringDecoder.decode("YNJi"),
                            ),
                    )
                }
            }
            // Selected account and balances stay untouched here, so after a failed first load
            // selectedAccount stays null.
            if (result is ApiFailure) {
                result.error
                setState { copy(isServiceUnavailable = true) }
            }
            setState { copy(isLoading = false) }
        }

        // Missing auto-invest data or info makes both thresholds 0.0, so a failed lookup looks the
        // same as zero thresholds.
        private suspend fun loadBalances() {
            val autoInvestContainer = investmentsUseCase.getAutoInvestInfo().dataOrNull
            val autoInvestInfo = autoInvestContainer?.autoInvestInfo
            val threshold = autoInvestInfo?.minimumInvestmentThreshold ?: 0.0
            val rebalanceThreshold = autoInvestInfo?.cashReplenishThreshold ?: 0.0
            val data = investmentsUseCase.getAvailableToInvestAmount().toDouble()
            setState {
                copy(
                    availableToInvest = data,
                    hsaBalance = investmentsUseCase.getSettingsInvestmentSourceBalance(),
                    hsaInvestmentThreshold = threshold,
                    cashReplenishThreshold = rebalanceThreshold,
                )
            }
        }

        // These values are what the screen shows until loadAccounts writes its results.
        override fun setInitialState() =
            InvestmentUiState(
                isLoading = false,
                isServiceUnavailable = false,
                availableToInvest = 0.0,
                hsaBalance = 0.0,
                hsaInvestmentThreshold = 0.0,
                selectedAccount = null,
                cashReplenishThreshold = 0.0,
            )

        // CloseEvent is the only event handled here, and it becomes a back-navigation effect.
        override fun handleEvents(event: ScreenEvent) {
            when (event) {
                is ScreenEvent.CloseEvent -> setEffect { ScreenAction.NavigateAction.BackAction }
            }
        }
    }
