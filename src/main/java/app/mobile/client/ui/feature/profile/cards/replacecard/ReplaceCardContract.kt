/*
 * Declares the state, events and navigation effects shared by the card replacement screen and the
 * code that handles it. The screen renders CardReplaceState, sends CardReplaceEvent values for
 * user actions, and is driven by CardReplaceEffect values that move back, home or to a lost-card
 * page.
 */
package app.mobile.client.ui.feature.profile.cards.replacecard

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ReplaceCardContract {

    /**
     * isIAgreeSelected and showAgreementNotSelected are separate flags, so selecting the agreement
     * does not clear the warning unless the handler sets both.
     */
    data class CardReplaceState(
        val isLoading: Boolean,
        val showSuccess: Boolean,
        val showError: Boolean,
        val nameOnCard: String,
        val accountName: String,
        val mailingAddress: String,
        val isIAgreeSelected: Boolean,
        val showAgreementNotSelected: Boolean,
        val cardRequestedDate: String
    ) : UiState

    sealed class CardReplaceEvent : UiEvent {
        data object SubmitClickEvent : CardReplaceEvent()
        data object CancelClickEvent : CardReplaceEvent()
        data object DismissClickEvent : CardReplaceEvent()

        /**
         * Carries the new selection value, so the handler can assign it directly rather than flip
         * the current one.
         */
        data class AgreementToggledEvent(val isSelected: Boolean) :
            CardReplaceEvent()
    }

    sealed class CardReplaceEffect : UiEffect {

        sealed class NavigationEffect : CardReplaceEffect() {
            data object BackEffect : NavigationEffect()
            data object HomeEffect : NavigationEffect()
            /**
             * The URL is carried in the effect, so the navigation target is decided by whoever
             * emits it.
             */
            data class OpenReplaceLostCardEffect(val replaceLostCardUrl: String) : NavigationEffect()
        }
    }
}
