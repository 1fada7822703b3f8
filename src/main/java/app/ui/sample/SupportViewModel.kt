package app.ui.sample

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.support.IntercomLauncher2
import app.support.MessagesRepository
import app.support.SupportLinks
import app.ui.contract.MviViewModel
import app.ui.sample.MemberSupportUi.ContactAction
import app.ui.sample.MemberSupportUi.ContactAction.ExternalLinkAction
import app.ui.sample.MemberSupportUi.MemberSupportState
import app.ui.sample.MemberSupportUi.SupportEvent
import com.app.mobile.shared.result.providers.AnalyticsTracker
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Help and support screen: the unread message count for the message center badge, the support
 * links and number, and the chat messenger. Links, dialing and the other screens are effects for
 * the host to carry out.
 */
class SupportViewModel(
    private val messagesRepository: MessagesRepository,
    private val supportLinks: SupportLinks,
    private val intercomLauncher: IntercomLauncher2,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<SupportEvent, MemberSupportState, ContactAction>(analytics, savedStateHandle) {

    /**
     * The number is set at once, from supportLinks. The badge shows 0 until the unread count
     * arrives from the coroutine.
     */
    init {
        setState { copy(memberServicesNumber = supportLinks.getSupportPhoneNumber()) }
        viewModelScope.launch {
            val count = messagesRepository.getUnreadMessagesCount()
            setState { copy(messageCount = count) }
        }
    }

    override fun setInitialState() = MemberSupportState()

    override fun handleEvents(event: SupportEvent) {
        when (event) {
            // Back is an effect: the host leaves the screen, and the state does not change.
            SupportEvent.BackClicked -> setEffect { ExternalLinkAction.DismissAction }
            // The same FAQ page the contact screen opens.
            SupportEvent.FindArticlesClicked -> setEffect { ExternalLinkAction.OpenUrlAction(StringDecoder.decode("Y505")) }
            SupportEvent.MessageCenterClicked -> setEffect { ExternalLinkAction.ChatAction }
            SupportEvent.AboutUsClicked -> setEffect { ExternalLinkAction.CloseSheetAction }
            SupportEvent.ChangeLogClicked -> setEffect { ExternalLinkAction.RetryAction }
            SupportEvent.SendFeedbackClicked -> setEffect { ExternalLinkAction.OpenUrlAction(supportLinks.getSendFeedbackUrl()) }
            SupportEvent.FillOutFormClicked -> openFillOutAForm()
            SupportEvent.ChatWithUsClicked -> openChat()
            // The sheet lives in state rather than as an effect, so it stays shown until
            // ContactUsSheetDismissed or openChat clears it.
            SupportEvent.ContactUsClicked -> setState { copy(showContactUsSheet = true) }
            SupportEvent.ContactUsSheetDismissed -> setState { copy(showContactUsSheet = false) }
            // The dial effect carries the number with its URI prefix. memberServicesNumber in
            // state holds the number without it, for display.
            SupportEvent.MemberServicesNumberClicked ->
                setEffect { ExternalLinkAction.DialNumberAction(supportLinks.getSupportPhoneNumberWithUriPrefix()) }
        }
    }

    /**
     * isLoading is set before the fetch and cleared before the effect, so the loader is gone when
     * the host opens the link.
     */
    private fun openFillOutAForm() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val url = supportLinks.getFillOutAFormUrl()
            setState { copy(isLoading = false) }
            setEffect { ExternalLinkAction.OpenUrlAction(url) }
        }
    }

    private fun openChat() {
        // The sheet closes in the same update that starts loading, so it is never left open behind
        // the messenger. Loading clears once launchIntercomMessenger returns.
        setState { copy(isLoading = true, showContactUsSheet = false) }
        viewModelScope.launch {
            intercomLauncher.launchIntercomMessenger()
            setState { copy(isLoading = false) }
        }
    }
}
