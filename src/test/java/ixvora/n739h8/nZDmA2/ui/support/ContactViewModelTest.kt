/*
 * Checks the Contact us screen. Its state is filled from the support links and from a flag held by
 * the login repository, and its call and feedback events become external actions. The second test
 * shows that the flag set from the code step is read once. The first view model sees it, and the
 * next one finds it cleared.
 */
package ixvora.n739h8.nZDmA2.ui.support

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.SupportLinks
import app.support.awaitCount
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.ui.support.ContactContract.Effect.ExternalAction
import ixvora.n739h8.nZDmA2.ui.support.ContactContract.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The pre-login Contact us screen, and where its back button leads. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContactViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun contactUsShowsTheNumberAndCallsOrSendsFeedback() {
        val links = app.get<SupportLinks>()
        val vm = app.viewModel<ContactViewModel>()
        // Expected values come from the same SupportLinks object, so the test follows whatever
        // number and links it holds.
        assertEquals(links.getSupportPhoneNumber(), vm.viewState.value.memberServicesNumber)
        // Without the code-step flag, the back button leads to login.
        assertTrue(vm.viewState.value.showLoginForBackButton)
        val effects = vm.recordEffects()
        // Two events in order give two effects in that order: dialing the number with its URI
        // prefix, then opening the feedback link.
        vm.setEvent(Event.CallClicked)
        vm.setEvent(Event.FeedbackClicked)
        assertEquals(
            listOf(ExternalAction.DialPhone(links.getSupportPhoneNumberWithUriPrefix()), ExternalAction.OpenUrl(links.getSendFeedbackUrl())),
            effects.awaitCount(2),
        )
    }

    @Test
    fun openedFromTheCodeStepItGoesBackThereOnceAndForgetsIt() {
        // Set before the view model is created, since the state is read right after creation.
        app.get<LoginRepository>().saveIsContactScreenFromMfa(true)
        val fromMfa = app.viewModel<ContactViewModel>().viewState.value
        assertTrue(fromMfa.isPreviousScreenMfa)
        assertFalse(fromMfa.showLoginForBackButton)

        // A second view model sees the flag cleared, so the code-step back target applies only
        // once.
        val again = app.viewModel<ContactViewModel>().viewState.value
        assertFalse(again.isPreviousScreenMfa)
        assertTrue(again.showLoginForBackButton)
    }
}
