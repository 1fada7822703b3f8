package app.ui.sample

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and effects of the help and support screen.
 */
class MemberSupportUi {

    /**
     * messageCount is the number of unread messages shown on the message center badge.
     */
    data class MemberSupportState(
        val isLoading: Boolean = false,
        val messageCount: Int = 0,
        val showContactUsSheet: Boolean = false,
        val memberServicesNumber: String = "",
    ) : UiState

    /**
     * There is one event per tappable item. The view model turns each into either a state change
     * or an effect.
     */
    sealed class SupportEvent : UiEvent {
        object BackClicked : SupportEvent()
        object FindArticlesClicked : SupportEvent()
        object MessageCenterClicked : SupportEvent()
        object AboutUsClicked : SupportEvent()
        object ChangeLogClicked : SupportEvent()
        object FillOutFormClicked : SupportEvent()
        object SendFeedbackClicked : SupportEvent()
        object ChatWithUsClicked : SupportEvent()
        object ContactUsClicked : SupportEvent()
        object ContactUsSheetDismissed : SupportEvent()
        object MemberServicesNumberClicked : SupportEvent()
    }

    /**
     * Every effect is an ExternalLinkAction, including those that open no link.
     */
    sealed class ContactAction : UiEffect {
        sealed class ExternalLinkAction : ContactAction() {
            data class OpenUrlAction(val url: String) : ExternalLinkAction()
            data class DialNumberAction(val number: String) : ExternalLinkAction()
            /**
             * The view model sends CloseSheetAction for about us and RetryAction for the change
             * log.
             */
            object CloseSheetAction : ExternalLinkAction()
            object ChatAction : ExternalLinkAction()
            object RetryAction : ExternalLinkAction()
            object DismissAction : ExternalLinkAction()
        }
    }
}
