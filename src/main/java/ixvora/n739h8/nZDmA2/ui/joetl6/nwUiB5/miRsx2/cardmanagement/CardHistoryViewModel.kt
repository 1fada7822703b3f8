/*
 * Loads the card history once when the view model is built, maps it into dependents and publishes
 * it as screen state. A back press becomes a one-time navigate-back effect. Each setState call
 * derives the next state by copying the current one, so fields it does not name keep their values.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import cards.dependent.CardsRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEffect
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEvent
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryState
import com.client.app.ui.home.wallet.cardlist.item.CardMapper as CardItemMapper
import kotlinx.coroutines.launch

class CardHistoryViewModel(
    manageCardsUseCase: CardsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<HistoryEvent, HistoryState, HistoryEffect>(analytics, savedStateHandle) {

    init {
        // Loads the card history and shows it, or flags the service as unavailable on failure
        setState { copy(isLoading = true) }
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared first,
        // and isLoading is already true by the time it starts.
        viewModelScope.launch {
            val result = manageCardsUseCase.getHistoryCards()
            if (result is ApiResult.ApiSuccess) {
                val data = result.data
                // isServiceUnavailable is not touched here, so it stays false as the initial state
                // sets it.
                setState { copy(isLoading = false, dependents = CardItemMapper.translateHistory(data)) }
            }
            if (result is ApiResult.ApiFailure) {
                val error = result.error
                setState { copy(isLoading = false, isServiceUnavailable = true) }
            }
        }
    }

    /**
     * isLoading takes its default of false here, but init switches it to true straight away.
     */
    override fun setInitialState(): HistoryState = HistoryState(isServiceUnavailable = false, dependents = emptyList())

    override fun handleEvents(event: HistoryEvent) {
        when (event) {
            is HistoryEvent.BackPressed -> {
                // This is sent as an effect rather than a state change, so leaving the screen
                // leaves no flag to reset in HistoryState.
                setEffect { HistoryEffect.Navigation.NavigateBack }
            }
        }
    }
}
