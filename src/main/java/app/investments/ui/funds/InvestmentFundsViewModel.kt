/*
 * Drives a fund search screen through an MVI base class. handleEvents receives UiAction values,
 * updates an immutable FundSearchState through copy-based setState reducers and emits navigation
 * SideEffects through setEffect. The init block loads funds once from the repository. Query
 * changes store the search string first and then let filterFunds rebuild filteredFunds from the
 * current state. Several actions reset selectedAccount to null, the same value DismissDialog sets.
 */
package app.investments.ui.funds

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.investments.FundMapper
import app.ui.fund.list.FundDetailsMapper
import app.investments.ui.funds.FundSearchModels.FundSearchState
import app.investments.ui.funds.FundSearchModels.SideEffect
import app.investments.ui.funds.FundSearchModels.UiAction
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentFundsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<UiAction, FundSearchState, SideEffect>(
    analytics,
    savedStateHandle
) {
    init {
        // Loading runs in viewModelScope, so it is cancelled with the ViewModel. isLoading is
        // raised before the repository call.
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            when (val result = investmentsUseCase.getAvailableFunds()) {

                is ApiResult.Success -> {
                    // The mapped list seeds both availableFunds and filteredFunds, so every fund
                    // is listed until a query narrows it.
                    val sortedFunds = FundMapper.mapToFundItemsUI(result.data.funds)

                    setState {
                        copy(
                            availableFunds = sortedFunds,
                            filteredFunds = sortedFunds
                        )
                    }
                }


                is ApiResult.Error -> {
                    result.error
                    // On failure the fund lists keep their empty initial values, and only the
                    // unavailable flag changes.
                    setState { copy(isServiceUnavailable = true) }
                }
            }

            // This runs after either result branch, so the loading flag is cleared on success and
            // on error alike.
            setState { copy(isLoading = false) }
        }
    }


    /**
     * The state starts with empty lists and no selection. The lists are filled only by the load in
     * init.
     */
    override fun setInitialState(): FundSearchState {
        return FundSearchState(
            showDisclosures = false,
            isAudioPermissionGranted = null,
            selectedAccount = null,
            availableFunds = emptyList(),
            isLoading = false,
            filteredFunds = emptyList(),
            isSpeechRecognizerStateListening = false,
            searchString = StringDecoder.decode("YNG1"),
            checkForAudioPermission = false,
            showAudioPermissionsRequiredDialog = false,
            isServiceUnavailable = false
        )
    }

    override fun handleEvents(event: UiAction) {
        when (event) {

            UiAction.SubmitSearch -> {
                setState { copy(showDisclosures = false) }
            }

            UiAction.ClearSearch -> setEffect { SideEffect.NavigationEffect.NavigateToAccounts }
            UiAction.ShowDisclosures -> setState { copy(showDisclosures = true) }

            is UiAction.FundSelected -> {
                // The chosen fund is mapped into a details item. It stays in selectedAccount until
                // a dismiss, prospectus, research or stop action resets it.
                val fundDetailsItem = FundDetailsMapper.mapToGeneralFundDetailsItem(event.availableFund)
                setState { copy(selectedAccount = fundDetailsItem) }
            }
            UiAction.DismissDialog -> setState { copy(selectedAccount = null) }
            is UiAction.AccountSelected -> openFundProspectus(event)
            is UiAction.AccountDetailsOpened -> openFundResearch(event)
            UiAction.StopVoiceSearch -> {  exitTrade() }
            is UiAction.AudioPermissionResult -> setState {
                copy(isAudioPermissionGranted = event.isAllowed, checkForAudioPermission = false)
            }
            UiAction.StartVoiceSearch -> setState { copy(checkForAudioPermission = true) }
            is UiAction.SearchSubmitted -> onTextChanged(event.searchString)
            UiAction.GoBack -> {
                // The query is replaced and filterFunds runs right after, so filteredFunds is
                // recomputed against the new query.
                setState { copy(searchString = StringDecoder.decode("YNG7")) }
                filterFunds()
            }

            is UiAction.SearchQueryChanged -> onTextChanged(event.searchString)
            UiAction.Retry -> {
                setState { copy(showAudioPermissionsRequiredDialog = false) }
                setEffect { SideEffect.NavigationEffect.DismissScreen }
            }
            is UiAction.SetLoadingState -> {
                setState { copy(showAudioPermissionsRequiredDialog = event.state) }
            }

            is UiAction.SpeechListeningChanged -> setState { copy(isSpeechRecognizerStateListening = event.isListening) }
        }
    }

    private fun openFundProspectus(event: UiAction.AccountSelected) {
        // The URL comes from the event, not from state. Reading it here means clearing
        // selectedAccount below doesn't affect the emitted OpenUrl effect.
        val fundProspectusURL = event.selectedAccount.fundProspectusURL
        setEffect {
            SideEffect.NavigationEffect.OpenUrl(
                fundProspectusURL
            )
        }
        setState { copy(selectedAccount = null) }
    }

    private fun openFundResearch(event: UiAction.AccountDetailsOpened) {
        // Follows the same order as openFundProspectus: emit the research URL, then clear the
        // selection.
        val fundResearchURL = event.selectedAccount.fundResearchURL
        setEffect {
            SideEffect.NavigationEffect.OpenUrl(
                fundResearchURL
            )
        }
        setState { copy(selectedAccount = null) }
    }

    /**
     * The query must be stored first because filterFunds reads it back from viewState.value.
     * Reversing the two calls would filter with the previous query.
     */
    private fun onTextChanged(searchString: String) {
        setState { copy(searchString = searchString) }
        filterFunds()
    }

    /**
     * Matching is a case-insensitive substring test on either accountName or nasdaqSymbol. For
     * example, query "gro" matches an account named "Growth Fund", since both sides are lowercased
     * before contains.
     */
    private fun filterFunds() {
        val query = viewState.value.searchString
        val all = viewState.value.availableFunds

        val filtered = all.filter { fund ->
            fund.accountName.lowercase().contains(query.lowercase()) ||
                    fund.nasdaqSymbol.lowercase().contains(query.lowercase())
        }

        setState { copy (filteredFunds = filtered) }
    }


    private fun exitTrade() {
        // Clears the repository's trade-from-investments flag before emitting NavigateToHome and
        // dropping the current selection.
        investmentsUseCase.setTradeFromInvestments(false)
        setEffect { SideEffect.NavigationEffect.NavigateToHome }
        setState { copy(selectedAccount = null) }
    }

}
