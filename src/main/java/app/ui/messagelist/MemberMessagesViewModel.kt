/*
 * Loads the member's messages when the view model is created, keeps them in MVI state, and turns
 * user events into selection effects or local list edits. A coroutine fetches the messages and
 * either stores the mapped list or sets the service error flag, clearing loading in both cases.
 * List edits change state first and then call the repository in a coroutine, so the screen updates
 * without waiting, and the call's result is not checked.
 */
package app.ui.messagelist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.support.MessagesRepository
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch

class MemberMessagesViewModel(
    private val memberMessagesUseCase: MessagesRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<Messages.MessageEvent, Messages.MessagesState, Messages.MessageAction>(analytics, savedStateHandle) {

    init {
        // Loading is set before the launch, so the screen shows progress until the fetch finishes.
        setState { copy(isLoading = true) }

        viewModelScope.launch {
            when (val result = memberMessagesUseCase.getMemberMessages()) {
                is ConfirmResult.Success -> {
                    setState {
                        copy(isLoading = false, messages = MessageUiMapper.mapToMessageUI(result.data))
                    }
                }
                is ConfirmResult.ErrorResult -> {
                    result.error
                    setState {
                        copy(isLoading = false, showServiceError = true)
                    }
                }
            }
        }
    }

    override fun setInitialState(): Messages.MessagesState {
        return Messages.MessagesState(isLoading = false, messages = emptyList(), showServiceError = false)
    }

    override fun handleEvents(event: Messages.MessageEvent) {
        when (event) {
            is Messages.MessageEvent.Back -> setEffect { Messages.MessageAction.Selection.Clear }
            is Messages.MessageEvent.Open -> setEffect { Messages.MessageAction.Selection.Select(event.id) }
            is Messages.MessageEvent.Archive -> archiveMessage(event.id)
            is Messages.MessageEvent.Delete -> markMessageRead(event.id)
        }
    }

    private fun markMessageRead(id: String) {
        // Builds a new list instead of changing the current one; with messages a and b and id b,
        // the result is a, then b marked read.
        val updatedList = viewState.value.messages.toMutableList()
        updatedList.replaceAll { if (it.id == id) it.copy(isRead = true) else it }

        setState { copy(messages = updatedList) }

        viewModelScope.launch { memberMessagesUseCase.markMessageAsRead(id) }
    }

    private fun archiveMessage(id: String) {
        // Removes every message with a matching id; an unknown id leaves the list unchanged.
        setState { copy(messages = messages.filterNot { it.id == id }) }
        viewModelScope.launch { memberMessagesUseCase.archiveMessage(id) }
    }
}
