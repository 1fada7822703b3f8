/*
 * Groups the contract types for a list of messages: one state, selection effects, and two event
 * hierarchies, each built on the shared UiState, UiEffect or UiEvent interface.
 */
package app.ui.messagelist

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class Messages {

    data class MessagesState(
        val isLoading: Boolean,
        val messages: List<Message>,
        val showServiceError: Boolean
    ) : UiState

    /**
     * Nesting Selection lets a when over MessageAction match both selection effects with one
     * is-branch; Clear carries no id.
     */
    sealed class MessageAction : UiEffect {
        sealed class Selection : MessageAction() {
            object Clear: Selection()
            data class Select(val messageId: String): Selection()
        }
    }

    sealed class MessageEvent : UiEvent {
        object Back : MessageEvent()
        data class Open(val id: String) : MessageEvent()
        data class Archive(val id: String) : MessageEvent()
        data class Delete(val id: String) : MessageEvent()
    }

    /**
     * Typed as UiEvent, like MessageEvent, so either hierarchy fits wherever a UiEvent is
     * expected.
     */
    sealed class NavigationAction : UiEvent {
        object Back : NavigationAction()

        data class ShowThread(val id: String) : NavigationAction()

        data class ShowMessage(
            val id: String
        ) : NavigationAction()

        data class Reply(
            val id: String
        ) : NavigationAction()
    }

    data class Message(
        val date: String,
        val isRead: Boolean,
        val title: String,
        val id: String
    )
}
