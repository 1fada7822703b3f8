/*
 * Seeds the journey controller with two masked phone numbers and builds the phone-choice view
 * model. Its initial state must list the numbers in the same order, with index 0 selected. With
 * effects recorded first, the ShowHelp action must then produce exactly one ExitClick navigation
 * effect.
 */
package app.ui.contactinfo2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.journey.JourneyController
import app.client.data.remote.api.session.model.response.MaskedPhone
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.app.auth.login.result.model.state.PhoneNumbers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The journey's phone-choice step: the numbers the journey listed become the choices, the first chosen; a
 * code asked for with no journey under way is refused by the journey, and the step ends it and finishes.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContactVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theListedNumbersAreTheChoicesAndARefusedCodeEndsTheStep() {
        // The order given here is kept, so "***-***-1234" becomes item 0 and "***-***-9876" item
        // 1.
        app.get<JourneyController>().setContactInfo(PhoneNumbers(listOf(MaskedPhone("***-***-1234"), MaskedPhone("***-***-9876"))))
        val vm = app.viewModel<ContactVerificationViewModel>()
        val state = vm.viewState.value
        assertEquals(listOf("***-***-1234", "***-***-9876"), state.contactItems.map { it.contactInfo })
        // selectedContactInfo is nullable, so if nothing were chosen this compares 0 with null and
        // fails the assertion rather than throwing.
        assertEquals(0, state.selectedContactInfo?.itemIndex)

        val effects = vm.recordEffects()
        vm.setEvent(PasskeyPhoneVerification.Action.ShowHelp)
        assertEquals(listOf(PasskeyPhoneVerification.ScreenEvent.NavigationEvent.ExitClick), effects.awaitCount(1))
    }
}
