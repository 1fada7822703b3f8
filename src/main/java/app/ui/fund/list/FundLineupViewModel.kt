/*
 * Builds the fund lineup screen's state from the investment repository and turns screen events
 * into state changes or one-off navigation effects. On construction it stores whether the new
 * lineup is selected and starts a portfolio load. The load fetches the potential-member portfolio
 * and, on success, the available funds. It then picks either the potential or the current fund
 * list, runs one async job per fund, waits for all of them and maps the list into UI items. A fund
 * click fetches that fund's details to fill its prospectus and research links before the fund
 * becomes the selected account.
 */
package app.ui.fund.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.finance.data.network.api.model.PortfolioAgreement as CurrentOrPotentialMemberPortfolio
import app.data.remote.api.investment.model.trade.FundList
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.investments.FundMapper
import app.ui.fund.list.FundLineupContract.FundLineupAction
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class FundLineupViewModel(
    internal val investmentsUseCase: InvestmentRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<FundLineupContract.FundLineupEvent, FundLineupContract.FundLineupUiState, FundLineupContract.FundLineupAction>(
    analytics,
    savedStateHandle
) {

    init {
        // This flag decides which list loadFundItems reads: potentialFunds when true, currentFunds
        // otherwise.
        val isNewLineups = investmentsUseCase.isNewFundLineupSelected()

        setState {
            copy(isNewFundLineUp = isNewLineups)
        }
        loadPortfolio(viewState.value.isNewFundLineUp)
    }

    private suspend fun loadFundItems(
        isNewLineups: Boolean,
        availableFunds: FundList?,
        potentialMemberPortfolioDTO: CurrentOrPotentialMemberPortfolio
    ) {
        // The fund list is copied into a mutable list, and that copy is handed, together with each
        // index, to the per-fund jobs. A null list in the response leaves funds null, so no jobs
        // start and the mapper receives null.
        val funds = if (isNewLineups) {
            potentialMemberPortfolioDTO.potentialFunds?.toMutableList()
        } else {
            potentialMemberPortfolioDTO.currentFunds?.toMutableList()
        }

        // One job starts per fund; for example, three funds start jobs for indexes 0, 1 and 2.
        // awaitAll suspends until every job finishes, so the lineup state below is only set
        // afterwards, and it throws if any job fails.
        funds?.mapIndexed { index, fundRecord ->
            viewModelScope.async(
                block = FundLineupViewModelLoadClosingPriceClosure(
                    availableFunds,
                    funds,
                    index,
                    this@FundLineupViewModel,
                    fundRecord
                )
            )
        }?.awaitAll()

        setState {
            copy(fundLineUps = FundMapper.mapProposedFundsToFundItemsUI(funds))
        }
    }

    private fun loadPortfolio(isNewLineups: Boolean) {
        this.viewModelScope.launch {
            // Both result branches fall through to the final setState, so isLoading is cleared
            // after a success and after a failure alike.
            setState { copy(isLoading = true) }

            when (val currentOrPotentialMemberPortfolio =
                investmentsUseCase.getPotentialMemberPortfolio()) {
                is ApiResult.ApiSuccess -> {
                    val response = currentOrPotentialMemberPortfolio.data
                    // The available-funds result is not checked. On failure, dataOrNull passes
                    // null and the lineup still loads.
                    val availableFunds = investmentsUseCase.getAvailableFunds()
                    setState { copy(isNewFundLineUp = isNewLineups) }

                    loadFundItems(isNewLineups, availableFunds.dataOrNull, response)
                }

                is ApiResult.ApiFailure -> {
                    val error = currentOrPotentialMemberPortfolio.error

                    // A portfolio failure skips the fund loading entirely, so fundLineUps keeps
                    // its previous value.
                    setState { copy(isServiceUnavailable = true) }
                }
            }
            setState { copy(isLoading = false) }
        }
    }

    private fun onProspectusClicked(event: FundLineupContract.FundLineupEvent.AccountSelected) {
        val prospectusUrl = event.selectedAccount.fundProspectusURL
        // The effect is emitted before the selection is cleared, so the URL is read from the event
        // rather than from state.
        setEffect {
            FundLineupContract.FundLineupAction.NavigationAction.OpenUrl(prospectusUrl)
        }
        setState { copy(selectedAccount = null) }
    }

    private fun onResearchClicked(event: FundLineupContract.FundLineupEvent.AccountPicked) {
        val researchUrl = event.selectedAccount.fundResearchURL
        setEffect {
            FundLineupContract.FundLineupAction.NavigationAction.OpenUrl(researchUrl)
        }
        setState { copy(selectedAccount = null) }
    }

    private fun onTradeClicked() {
        // The repository flag is set before the RetryLoad effect is emitted.
        investmentsUseCase.setTradeFromInvestments(false)
        setEffect {
            FundLineupContract.FundLineupAction.NavigationAction.RetryLoad
        }
        setState { copy(selectedAccount = null) }
    }

    override fun handleEvents(event: FundLineupContract.FundLineupEvent) {
        when (event) {
            is FundLineupContract.FundLineupEvent.FundItemClicked -> {
                viewModelScope.launch {
                    // Both links start from the same decoded default string.
                    val defaultUrl = StringDecoder.decode("Y5cd")

                    var prospectusUrl = defaultUrl
                    var researchUrl = defaultUrl

                    when (val currentOrPotentialMemberPortfolio =
                        investmentsUseCase.getFundDetails(event.fundItemUI.id)) {
                        is ApiResult.ApiSuccess -> {
                            val fundDetails = currentOrPotentialMemberPortfolio.data

                            // Only the first fund in the details response supplies the links. A
                            // null or empty funds list keeps the defaults.
                            prospectusUrl =
                                fundDetails.funds?.firstOrNull()?.prospectusUrl ?: defaultUrl

                            // The research link is replaced only when the first fund has a
                            // non-null research URL, which gives the same result as the elvis
                            // fallback used for the prospectus link.
                            fundDetails.funds?.firstOrNull()?.researchUrl?.let {
                                researchUrl = it
                            }
                        }

                        is ApiResult.ApiFailure -> Unit
                    }

                    // This runs after a failure too. In that case the clicked item is selected
                    // with both links left at the default.
                    setState {
                        copy(
                            selectedAccount = FundDetailsMapper.mapToGeneralFundDetailsItem(
                                fundItemUI = event.fundItemUI.copy(
                                    researchUrl = researchUrl,
                                    prospectusUrl = prospectusUrl
                                )
                            )
                        )
                    }
                }
            }

            // Retry only clears the selection and does not reload the portfolio.
            FundLineupContract.FundLineupEvent.OnRetry -> setState {
                copy(
                    selectedAccount = null
                )
            }

            is FundLineupContract.FundLineupEvent.AccountSelected -> onProspectusClicked(event)
            is FundLineupContract.FundLineupEvent.AccountPicked -> onResearchClicked(event)
            FundLineupContract.FundLineupEvent.ClearSelection -> onTradeClicked()
            // OnDismiss hides the disclosures and OnBack shows them.
            FundLineupContract.FundLineupEvent.OnDismiss -> setState { copy(showDisclosures = false) }
            FundLineupContract.FundLineupEvent.OnBack -> setState { copy(showDisclosures = true) }
            FundLineupContract.FundLineupEvent.OnRefresh -> setEffect { FundLineupAction.NavigationAction.CloseScreen }
        }
    }

    override fun setInitialState() =
        FundLineupContract.FundLineupUiState(false, false, null, false, false, false, null, false)
}
