/*
 * Declares the feedback screen's contract types as classes nested in one holder. FeedbackState and
 * FeedbackMessage describe what is shown, FeedbackAction carries user input, and FeedbackEffect
 * carries one-off navigation requests.
 */
package app.ui.messagecenter

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and effects of the feedback message screen.
 */
class FeedbackModels {

    /**
     * The two error flags are separate Booleans, so nothing here stops both being true at once.
     */
    data class FeedbackState(
        val isInitializing: Boolean,
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val showUnexpectedError: Boolean,
        val message: FeedbackMessage?,
        val isRatingSent: Boolean
    ) : UiState

    /**
     * The sealed nesting lets a when over Navigation cover OpenLink and Dismiss exhaustively.
     */
    sealed class FeedbackEffect : UiEffect {
        sealed class Navigation : FeedbackEffect() {
            data class OpenLink(
                val url: String
            ) : Navigation()
            object Dismiss : Navigation()
        }
    }

    data class FeedbackMessage(
        val title: String,
        val date: String,
        val body: String,
        val isPreviouslyRated: Boolean,
        val urlEndpoint: String?,
        val id: String
    )

    /**
     * Actions without arguments are singletons, while ViewMessage and MarkHelpful are data
     * classes, so they compare by value.
     */
    sealed class FeedbackAction : UiEvent {
        object Open : FeedbackAction()
        object Retry : FeedbackAction()
        object Close : FeedbackAction()
        data class ViewMessage(
            val messageId: String
        ) : FeedbackAction()
        object Submit : FeedbackAction()
        data class MarkHelpful(
            val wasHelpful: Boolean
        ) : FeedbackAction()
    }
}
