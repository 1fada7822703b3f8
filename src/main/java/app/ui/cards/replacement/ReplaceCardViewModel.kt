/*
 * Runs the card replacement flow, where the user picks one of four reasons that ReplacementState
 * holds. The next action then acts on the stored reason. It may save a card status in the
 * repository and go home or close, fetch a URL to open, or mark the state submitted when no reason
 * was picked. Navigation leaves through NavEffectKind effects sent by setEffect from the
 * MviViewModel base.
 */
package app.ui.cards.replacement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.main.AccountTypes.CardStatus

import app.ui.contract.MviViewModel
import app.ui.cards.replacement.CardReplacementContract.ReplaceCardEffect.NavEffectKind
import app.ui.cards.replacement.CardReplacementContract.ReplacementAction
import app.ui.cards.replacement.CardReplacementContract.ReplacementReason
import app.ui.cards.replacement.CardReplacementContract.ReplacementState

import cards.dependent.CardsRepository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

class ReplaceCardViewModel(
    private val manageCardsUseCase: CardsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<ReplacementAction, ReplacementState, NavEffectKind>(analytics, savedStateHandle) {

    /**
     * This title replaces the one from setInitialState as soon as the view model is built.
     */
    init {
        setState { copy(title = StringDecoder.decode("YNNy")) }
    }

    override fun setInitialState(): ReplacementState =
        ReplacementState(
            isLoading = false,
            title = StringDecoder.decode("YNNx"),
            isSubmitted = false,
            reason = null
        )

    override fun handleEvents(event: ReplacementAction) {
        when (event) {
            ReplacementAction.BackAction -> setEffect { NavEffectKind.PopBackEffect }
            // Each reason action clears isSubmitted while storing its reason. A submitted flag
            // raised by a next action without a reason is therefore dropped once a reason is
            // chosen.
            ReplacementAction.CardNotReceivedAction -> setState {
                copy(
                    isSubmitted = false,
                    reason = ReplacementReason.CARD_NOT_RECEIVED
                )
            }

            ReplacementAction.ReplacementCardAction -> setState {
                copy(
                    isSubmitted = false,
                    reason = ReplacementReason.REPLACEMENT_CARD
                )
            }

            ReplacementAction.LostOrStolenAction -> setState {
                copy(
                    isSubmitted = false,
                    reason = ReplacementReason.LOST_OR_STOLEN
                )
            }

            ReplacementAction.NameChangeAction -> setState {
                copy(
                    isSubmitted = false,
                    reason = ReplacementReason.NAME_CHANGE
                )
            }

            ReplacementAction.NextAction -> {
                // The reason stored by the latest reason action decides the outcome. For example,
                // after LostOrStolenAction the LOST status is saved and a close effect is sent.
                when (viewState.value.reason) {
                    ReplacementReason.NAME_CHANGE -> {
                        // The URL is fetched in viewModelScope, so the request ends with the view
                        // model, and the effect is sent only after the result returns. Repeated
                        // next actions start separate requests.
                        viewModelScope.launch {
                            // Only a successful result opens the returned URL
                            val result = manageCardsUseCase.getRequestReplacementCardSSOUrl()
                            when (result) {
                                is ApiResult.ApiSuccess -> setEffect {
                                    NavEffectKind.OpenUrlEffect(url = result.data)
                                }

                                else -> {
                                }
                            }
                        }
                    }

                    // REPLACEMENT_CARD and CARD_NOT_RECEIVED save the same REPLACEMENT status and
                    // both return home.
                    ReplacementReason.REPLACEMENT_CARD -> {
                        manageCardsUseCase.setReplacementCardStatus(CardStatus.REPLACEMENT)
                        setEffect { NavEffectKind.NavigateHomeEffect }
                    }

                    ReplacementReason.CARD_NOT_RECEIVED -> {
                        manageCardsUseCase.setReplacementCardStatus(CardStatus.REPLACEMENT)
                        setEffect { NavEffectKind.NavigateHomeEffect }
                    }

                    ReplacementReason.LOST_OR_STOLEN -> {
                        manageCardsUseCase.setReplacementCardStatus(CardStatus.LOST)
                        setEffect { NavEffectKind.CloseEffect }
                    }

                    // With no reason chosen, the repository still receives a null status, and the
                    // state is marked submitted instead of any effect being sent.
                    null -> {
                        manageCardsUseCase.setReplacementCardStatus(null)
                        setState {
                            copy(isSubmitted = true)
                        }
                    }
                }
            }
        }
    }
}
