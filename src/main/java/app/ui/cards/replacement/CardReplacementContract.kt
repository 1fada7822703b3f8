package app.ui.cards.replacement

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Replacement-card flow: the member picks why the card needs replacing and goes on with Next.
 */
class CardReplacementContract {

    /**
     * Each reason action picks the matching ReplacementReason; BackAction and NextAction leave the
     * reason as it is.
     */
    sealed class ReplacementAction : UiEvent {
        data object BackAction : ReplacementAction()
        data object ReplacementCardAction : ReplacementAction()
        data object NameChangeAction : ReplacementAction()
        data object CardNotReceivedAction : ReplacementAction()
        data object LostOrStolenAction : ReplacementAction()
        data object NextAction : ReplacementAction()
    }

    /**
     * One value per reason action, so a new reason needs both an enum value and an action.
     */
    enum class ReplacementReason {
        REPLACEMENT_CARD,
        NAME_CHANGE,
        CARD_NOT_RECEIVED,
        LOST_OR_STOLEN
    }

    /**
     * isSubmitted is set when Next was pressed with no reason chosen.
     */
    data class ReplacementState(
        val isLoading: Boolean = false,
        val title: String = "",
        val isSubmitted: Boolean = false,
        val reason: ReplacementReason? = null
    ) : UiState {
        /**
         * Stays false before Next is pressed, so the no-reason error shows only after a submit
         * attempt.
         */
        fun isNoReasonSelected(): Boolean = isSubmitted && reason == null
    }

    /**
     * Every effect is a navigation kind; the host maps each one to a move.
     */
    sealed class ReplaceCardEffect : UiEffect {
        sealed class NavEffectKind : ReplaceCardEffect() {
            data object PopBackEffect : NavEffectKind()
            data object NavigateHomeEffect : NavEffectKind()
            data class OpenUrlEffect(val url: String) : NavEffectKind()
            data object CloseEffect : NavEffectKind()
        }
    }
}
