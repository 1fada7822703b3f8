/*
 * Drives the confirm-contact view model through the running app's graph. The journey controller is
 * seeded with a phone number and an e-mail, and the view model reads them straight into its
 * initial state. Editing the e-mail turns the Continue flag off and back on. Effects are recorded
 * before Start is sent, so the single EndJourney effect is captured.
 */
package app.ui.contactinfo

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.journey.JourneyController
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.app.auth.login.result.model.state.ContactInfo as ContactDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The sign-in journey's confirm-contact step. It starts from the e-mail and phone that the journey's
 * previous step left with the journey controller; a bad e-mail turns Continue off; confirming sends both to the
 * journey, and with no journey under way the journey refuses them and the step ends the journey with its generic
 * error and closes. (The journey's option ids are hidden strings that the server stand-in's journey can't take under
 * the stand-in decoder, so an update itself can't run here.)
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OidcContactViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun confirmingTheContactDetailsThatTheJourneyRefusesClosesTheStep() {
        // The details must be on the controller before the view model is built, because the next
        // assertions read the initial state at once without waiting.
        app.get<JourneyController>().setConfirmContactInfoDetails(ContactDetails("5551234567", "pat@example.com"))
        val vm = app.viewModel<OidcContactViewModel>()
        assertEquals("pat@example.com", vm.viewState.value.email)
        assertTrue(vm.viewState.value.isContinueEnabled)

        // "pat@example" has no domain ending, and the view model's check turns Continue off for
        // it. The next line restores the valid address, so the confirmation starts from a valid
        // form.
        vm.setEvent(ContactInfo.ContactInfoEvent.EmailChanged("pat@example"))
        assertFalse(vm.viewState.value.isContinueEnabled)
        vm.setEvent(ContactInfo.ContactInfoEvent.EmailChanged("pat@example.com"))

        // Recording begins before Start is sent, so an effect that is emitted as soon as the event
        // is handled is not lost.
        val effects = vm.recordEffects()
        vm.setEvent(ContactInfo.ContactInfoEvent.Start)
        assertEquals(listOf(ContactInfo.Navigation.Destination.EndJourney), effects.awaitCount(1))
    }
}
