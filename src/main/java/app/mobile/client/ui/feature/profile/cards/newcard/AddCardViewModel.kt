/*
 * Runs a screen for requesting a new card. The form state starts with strings from StringDecoder,
 * and the init block then overwrites the name, account and address with the repository's new-card
 * info. handleEvents routes each UI event. Back and reset send navigation effects. Submit runs a
 * repository call in viewModelScope, and its result sets either the success or error flag.
 */
package app.mobile.client.ui.feature.profile.cards.newcard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import cards.dependent.CardsRepository
import app.ui.contract.MviViewModel
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEffect
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEvent
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardFormState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class AddCardViewModel(
    private val manageCardsUseCase: CardsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<CardEvent, CardFormState, CardEffect>(analytics, savedStateHandle) {

    /**
     * cardRequestedDate keeps this decoded value until a successful submit replaces it, while init
     * replaces the other three text fields.
     */
    override fun setInitialState(): CardFormState = CardFormState(
        isLoading = false,
        showSuccess = false,
        showError = false,
        nameOnCard = StringDecoder.decode("YNY1"),
        accountName = StringDecoder.decode("YNY9"),
        mailingAddress = StringDecoder.decode("YNYL"),
        cardRequestedDate = StringDecoder.decode("YNYX")
    )

    init {
        // The new-card info is read once at construction, so later changes in the repository are
        // not reflected in the form.
        val new = manageCardsUseCase.getNewCardInfo()

        setState {
            // Uses the first available card whose cardAccountId equals selectedCardAccountID; an
            // empty list or no match falls back to a decoded string.
            val selectedAccountsName = (new.availableCards
                .firstOrNull { it.cardAccountId == new.selectedCardAccountID }?.name
                ?: StringDecoder.decode("YNYb"))

            copy(
                nameOnCard = new.nameOnCard,
                    accountName = selectedAccountsName,
                mailingAddress = new.mailingAddress
            )
        }

    }

    override fun handleEvents(event: CardEvent) {
        when (event) {
            CardEvent.BackPressed -> setEffect { CardEffect.NavigationEffect.NavigateBack }
            CardEvent.SubmitClicked -> submitCard()
            CardEvent.ResetClicked -> {
                // Both flags are cleared before navigating home so no stale success or error
                // result stays in state.
                setState { copy(showSuccess = false, showError = false) }
                setEffect { CardEffect.NavigationEffect.NavigateHome }
            }
        }
    }

    private fun submitCard() {
        viewModelScope.launch {
            // The loading flag is raised before the call so the UI shows loading while the call
            // below runs.
            setState { copy(isLoading = true) }

            val result = manageCardsUseCase.getCardSettings()

            setState {
                // Only success stamps the date from getDateOfToday; failure keeps the earlier
                // date, and both branches clear isLoading.
                if (result.isSuccess) {
                    copy(
                        isLoading = false,
                        showSuccess = true,
                        cardRequestedDate = manageCardsUseCase.getDateOfToday()
                    )
                } else {
                    copy(
                        isLoading = false,
                        showError = true
                    )
                }
            }
        }
    }
}
