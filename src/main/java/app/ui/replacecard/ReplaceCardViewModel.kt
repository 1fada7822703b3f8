/*
 * Shows the replace-card screen and submits a lost-or-stolen card replacement once the user has
 * accepted the agreement. At construction it copies the replacement card's name, account and
 * mailing address from the repository into screen state. UI events arrive through handleEvents and
 * lead either to a state change, a navigation effect or the replacement request in
 * confirmReplacement. After the request, the result sets the success or error flags and records a
 * success or failure analytics action chosen from the card's lock and activation flags.
 */
package app.ui.replacecard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes as BillingModels
import app.ui.contract.BaseViewModel
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract
import cards.dependent.CardsRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * manageCardsUseCase is kept as a field because init, confirmReplacement and both tracking methods
 * read it; analytics and savedStateHandle are only passed to BaseViewModel.
 */
class ReplaceCardViewModel(
    private val manageCardsUseCase: CardsRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) :
    BaseViewModel<ReplaceCardContract.CardReplaceEvent, ReplaceCardContract.CardReplaceState, ReplaceCardContract.CardReplaceEffect>(
        analytics,
        savedStateHandle
    ) {

    init {
        // The card is read once here, so the screen shows its name, account and address before any
        // event arrives.
        manageCardsUseCase.getReplacementCard().let { replacementCard ->
            setState {
                copy(
                    nameOnCard = replacementCard.dependentName,
                    accountName = replacementCard.purseAccountName,
                    mailingAddress = replacementCard.mailingAddress
                )
            }
        }
    }

    /**
     * Placeholder text fills every display field until init overwrites the name, account and
     * address; cardRequestedDate keeps its placeholder until a successful request sets it.
     */
    override fun setInitialState() = ReplaceCardContract.CardReplaceState(
        cardRequestedDate = StringDecoder.decode("YNoH"),
        nameOnCard = StringDecoder.decode("YNov"),
        accountName = StringDecoder.decode("YNoR"),
        mailingAddress = StringDecoder.decode("YNoz"),
        isLoading = false,
        showSuccess = false,
        showError = false,
        isIAgreeSelected = false,
        showAgreementNotSelected = false
    )

    override fun handleEvents(event: ReplaceCardContract.CardReplaceEvent) {
        when (event) {
            ReplaceCardContract.CardReplaceEvent.CancelClickEvent -> setEffect {
                ReplaceCardContract.CardReplaceEffect.NavigationEffect.BackEffect
            }

            ReplaceCardContract.CardReplaceEvent.SubmitClickEvent -> {
                confirmReplacement()
            }

            is ReplaceCardContract.CardReplaceEvent.AgreementToggledEvent -> setState {
                // Any toggle, on or off, clears the agreement warning raised by a submit without
                // agreement.
                copy(isIAgreeSelected = event.isSelected, showAgreementNotSelected = false)
            }

            is ReplaceCardContract.CardReplaceEvent.DismissClickEvent -> {
                // Both dialog flags are cleared before HomeEffect, so dismissing a success or an
                // error dialog ends on the home screen either way.
                setState {
                    copy(
                        showSuccess = false,
                        showError = false
                    )
                }
                setEffect { ReplaceCardContract.CardReplaceEffect.NavigationEffect.HomeEffect }
            }
        }
    }

    private fun confirmReplacement() {
        // Without agreement no request is sent; the only change is the warning flag.
        if (viewState.value.isIAgreeSelected) {
            viewModelScope.launch {
                // isLoading is raised before the suspending request, and both result branches
                // below lower it again.
                setState {
                    copy(
                        isLoading = true
                    )
                }
                // The replacement request differs for a lost card and a stolen one
                val isLostCard: Boolean =
                    manageCardsUseCase.getReplacementCard().cardStatus == BillingModels.CardStatus.LOST
                // isLostCard is true only for status LOST; every other status is sent as false.
                val result: ConfirmResult<*> =
                    manageCardsUseCase.reportLostOrStolenCard(isLostCard)


                setState {
                    // On success, cardRequestedDate replaces its placeholder with the repository's
                    // date of today; on failure it keeps the placeholder.
                    if (result.isSuccess) {
                        trackSuccess()
                        copy(
                            isLoading = false,
                            showSuccess = true,
                            cardRequestedDate = manageCardsUseCase.getDateOfToday()
                        )
                    } else {
                        trackFailure()
                        copy(
                            isLoading = false,
                            showError = true
                        )
                    }
                }
            }
        } else {
            setState {
                copy(showAgreementNotSelected = true)
            }
        }
    }

    private fun trackFailure() {
        when {
            // The checks run in order: a card that is both locked and not activated records only
            // the locked action, and a card with neither flag records the fallback action.
            manageCardsUseCase.getReplacementCard().isCardLocked -> trackAction(
                StringDecoder.decode("YNow")
            )

            manageCardsUseCase.getReplacementCard().isCardNotActivated -> trackAction(
                StringDecoder.decode("YNoq")
            )

            else -> trackAction(StringDecoder.decode("YNo3"))
        }
    }

    private fun trackSuccess() {
        when {
            manageCardsUseCase.getReplacementCard().isCardLocked -> trackAction(
                StringDecoder.decode("YNoc")
            )

            manageCardsUseCase.getReplacementCard().isCardNotActivated -> trackAction(
                StringDecoder.decode("YNoT")
            )

            else -> trackAction(StringDecoder.decode("YNoG"))
        }
    }

    /**
     * Every tracking call passes through here and always sends true as the second argument to
     * startCustomAction.
     */
    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }
}
