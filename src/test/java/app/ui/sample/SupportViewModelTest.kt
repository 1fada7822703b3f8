package app.ui.sample

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.SupportLinks
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.sample.MemberSupportUi.ContactAction.ExternalLinkAction
import app.ui.sample.MemberSupportUi.SupportEvent
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The help screen from the app's graph and the server stand-in: unread count, call, chat, form, feedback and messages. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SupportViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun helpShowsTheUnreadCountAndOpensCallChatFormFeedbackAndMessages() {
        val links = app.get<SupportLinks>()
        // The count is taken first, so only the chat this test opens is counted.
        val chats = Intercom.client().presentCount
        val vm = app.viewModel<SupportViewModel>()
        val effects = vm.recordEffects()
        // The server reports one unread message.
        vm.awaitState { it.messageCount == 1 }

        vm.setEvent(SupportEvent.ContactUsClicked)
        assertTrue(vm.viewState.value.showContactUsSheet)
        vm.setEvent(SupportEvent.MemberServicesNumberClicked)
        vm.setEvent(SupportEvent.ChatWithUsClicked)
        // The sheet stays open until the chat has loaded and the call and chat have been handled.
        assertFalse(vm.awaitState { !it.isLoading }.showContactUsSheet)
        // The chat opens for the signed-in member, identified by the GUID the server gives.
        assertEquals(chats + 1, Intercom.client().presentCount)
        assertEquals(app.server.store.member.get("MemberGuid").asString, Intercom.client().userId)

        vm.setEvent(SupportEvent.FillOutFormClicked)
        // Awaiting two effects first keeps the form's URL, which comes from the server, at index
        // 1, ahead of the feedback link.
        effects.awaitCount(2)
        vm.setEvent(SupportEvent.SendFeedbackClicked)
        vm.setEvent(SupportEvent.MessageCenterClicked)
        vm.setEvent(SupportEvent.BackClicked)
        val form = (effects.awaitCount(5)[1] as ExternalLinkAction.OpenUrlAction).url
        // The form's URL is a sign-on shortcut the server builds, so only its prefix is fixed.
        assertTrue(form, form.startsWith(app.server.baseUrl + "SignOn/Shortcut/"))
        assertEquals(
            listOf(
                ExternalLinkAction.DialNumberAction(links.getSupportPhoneNumberWithUriPrefix()),
                ExternalLinkAction.OpenUrlAction(form),
                ExternalLinkAction.OpenUrlAction(links.getSendFeedbackUrl()),
                ExternalLinkAction.ChatAction,
                ExternalLinkAction.DismissAction,
            ),
            effects
        )
    }

    @Test
    fun dismissingTheContactSheetClosesIt() {
        val vm = app.viewModel<SupportViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(SupportEvent.ContactUsClicked)
        vm.setEvent(SupportEvent.ContactUsSheetDismissed)
        assertFalse(vm.viewState.value.showContactUsSheet)
        // Dismissing the sheet emits no effect at all.
        assertTrue(effects.isEmpty())
    }
}
