package app.ui.messagecenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.support.MessagesRepository
import app.ui.contract.MviViewModel
import app.ui.messagecenter.FeedbackModels.FeedbackAction as MessageDetailAction
import app.ui.messagecenter.FeedbackModels.FeedbackEffect as MessageDetailEffect
import app.ui.messagecenter.FeedbackModels.FeedbackState as MessageDetailState
import kotlinx.coroutines.launch

class MessageDetailViewModel(
    private val memberMessagesUseCase: MessagesRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) :
    MviViewModel<MessageDetailAction, MessageDetailState, MessageDetailEffect>(
        analytics, savedStateHandle
    ) {
    private fun navigateBack() {
        setEffect {
            MessageDetailEffect.Navigation.Dismiss
        }
    }

    private fun markAsUnread() {
        // safe unwrap
        viewState.value.message?.let { message ->
            setState { copy(isLoading = true, showUnexpectedError = false) }
            viewModelScope.launch {
                when (val result =
                    memberMessagesUseCase.markMessageAsUnread(message.id)) {
                    is ApiResult.ApiSuccess -> {
                        setState { copy(isLoading = false) }
                        navigateBack()
                    }

                    is ApiResult.ApiFailure -> {
                        setState { copy(isLoading = false, showUnexpectedError = true) }
                    }
                }
            }
        }
    }

    private fun rateMessage(wasHelpful: Boolean) {
        // safe unwrap
        viewState.value.message?.let { message ->
            setState { copy(isLoading = true, showUnexpectedError = false) }
            viewModelScope.launch {
                when (val result =
                    memberMessagesUseCase.rateMessage(message.id, wasHelpful)) {
                    is ApiResult.ApiSuccess -> {
                        setState { copy(isLoading = false, isRatingSent = true) }
                    }

                    is ApiResult.ApiFailure -> {
                        setState { copy(isLoading = false, showUnexpectedError = true) }
                    }
                }
            }
        }
    }

    private fun onDelete() {
        setState { copy(isLoading = true, showUnexpectedError = false) }
        // safe unwrap
        viewState.value.message?.let { message ->
            viewModelScope.launch {
                when (val result =
                    memberMessagesUseCase.archiveMessage(message.id)) {
                    is ApiResult.ApiSuccess -> {
                        setState { copy(isLoading = false) }
                        navigateBack()
                    }

                    is ApiResult.ApiFailure -> {
                        setState { copy(isLoading = false, showUnexpectedError = true) }
                    }
                }
            }
        }
    }

    private fun loadMessageDetails(messageId: String) {
        if (viewState.value.message == null) {
            viewModelScope.launch {
                when (val result = memberMessagesUseCase.getMessageDetails(messageId)) {
                    is ApiResult.ApiSuccess -> {
                        setState {
                            copy(
                                isInitializing = false,
                                message = MessageDetailMapper.mapToMessageDetailUI(result.data)
                            )
                        }
                        memberMessagesUseCase.markMessageAsRead(messageId)
                    }

                    is ApiResult.ApiFailure -> {
                        setState { copy(isInitializing = false, showServiceError = true) }
                    }
                }
            }
        }
    }

    private fun openGoUrl() {
        // safe unwrap
        viewState.value.message?.run {
            if (urlEndpoint != null) {
                setState { copy(isLoading = true, showUnexpectedError = false) }
                viewModelScope.launch {
                    when (val result = memberMessagesUseCase.getGoUrl(urlEndpoint)) {
                        is ApiResult.ApiSuccess -> {
                            setState { copy(isLoading = false) }
                            setEffect {
                                MessageDetailEffect.Navigation.OpenLink(result.data)
                            }
                        }

                        is ApiResult.ApiFailure -> {
                            setState { copy(isLoading = false, showUnexpectedError = true) }
                        }
                    }
                }
            }
        }
    }

    override fun handleEvents(event: MessageDetailAction) {
        when (event) {
            is MessageDetailAction.ViewMessage -> loadMessageDetails(event.messageId)
            is MessageDetailAction.Open -> navigateBack()
            is MessageDetailAction.Close -> onDelete()
            is MessageDetailAction.Submit -> markAsUnread()
            is MessageDetailAction.MarkHelpful -> rateMessage(event.wasHelpful)
            is MessageDetailAction.Retry -> openGoUrl()
        }
    }

    override fun setInitialState(): MessageDetailState = MessageDetailState(
        isInitializing = true,
        isLoading = false,
        showServiceError = false,
        showUnexpectedError = false,
        message = null,
        isRatingSent = false,
    )
}
