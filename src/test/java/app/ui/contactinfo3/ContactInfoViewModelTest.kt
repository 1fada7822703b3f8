/*
 * Tests the enrolment contact view model against the app graph and its server store. A helper
 * types each field as two events. Each test then reads the flags the view model derives: an error
 * per field, a dirty flag for a confirmation that differs, and a submit flag that needs all three
 * fields valid. Submitting sends the state's own contactInformation, and the results are read from
 * the server's profile record, the enrollment repository, the recorded effects or the unavailable
 * flag.
 */
package app.ui.contactinfo3

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.contactinfo3.ContactInfoContract.Event
import app.ui.contactinfo3.ContactInfoContract.SetupDialogEvent.ConfirmationEvent
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Enrolment's contact step: e-mail twice and a phone number, saved with the enrolment service. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContactInfoViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Each field gets a Changed event and then an Input event, in the order e-mail, confirmation,
     * phone. The second test reads viewState.value straight after, so these events are handled
     * before the helper returns.
     */
    private fun ContactInfoViewModel.enter(email: String, confirm: String, phone: String) {
        setEvent(Event.EmailChanged(email))
        setEvent(Event.EmailInput(email))
        setEvent(Event.ConfirmEmailChanged(confirm))
        setEvent(Event.ConfirmEmailInput(confirm))
        setEvent(Event.PhoneChanged(phone))
        setEvent(Event.PhoneInput(phone))
    }

    @Test
    fun theContactDetailsAreSavedAndTheStepMovesOn() {
        val vm = app.viewModel<ContactInfoViewModel>()
        val effects = vm.recordEffects()
        vm.enter("jordan.new@example.com", "jordan.new@example.com", "5415550123")
        // The test waits for the submit flag instead of reading it at once, and keeps that ready
        // state so the exact contactInformation it validated is what gets submitted.
        val ready = vm.awaitState { it.isSubmitEnabled }

        vm.setEvent(Event.ContactInformationSubmitted(ready.contactInformation))
        assertEquals(listOf(ConfirmationEvent.DismissConfirmation), effects.awaitCount(1))
        // The profile object in the server store shows what the save sent: the address under
        // ContactEmail and the ten digits, unformatted, under CellPhone.
        val profile = app.server.store.obj("profile")
        assertEquals("jordan.new@example.com", profile.get("ContactEmail").asString)
        assertEquals("5415550123", profile.get("CellPhone").asString)
        // The paperless step shows the e-mail the statements go to.
        assertEquals("jordan.new@example.com", app.get<EnrollmentRepository>().emailAddress)
    }

    @Test
    fun eachFieldIsCheckedAndSaveWaitsForAllOfThem() {
        val vm = app.viewModel<ContactInfoViewModel>()
        // Three faults at once: an address without a domain ending, a confirmation ending in
        // ".org" that differs from it, and a phone number of only six digits.
        vm.enter("jordan.new@example", "jordan.new@example.org", "541555")
        val state = vm.viewState.value
        assertTrue(state.hasEmailError)
        assertTrue(state.isConfirmEmailDirty)
        assertTrue(state.hasPhoneError)
        assertFalse(state.isSubmitEnabled)

        // Matching addresses and ten digits enable Save.
        vm.enter("jordan.new@example.org", "jordan.new@example.org", "5415550123")
        // Re-entering every field must clear all three faults. Any one of them still set would
        // make this combined check true and fail.
        assertFalse(vm.viewState.value.hasEmailError || vm.viewState.value.isConfirmEmailDirty || vm.viewState.value.hasPhoneError)
        assertTrue(vm.viewState.value.isSubmitEnabled)
    }

    @Test
    fun aRefusalFromTheServerShowsTheServiceAsUnavailable() {
        // With maintenance set on the store's database, the server refuses the save. The flag is
        // set before the view model is built.
        app.server.store.db.addProperty("maintenance", true)
        val vm = app.viewModel<ContactInfoViewModel>()
        val effects = vm.recordEffects()
        vm.enter("jordan.new@example.com", "jordan.new@example.com", "5415550123")
        vm.setEvent(Event.ContactInformationSubmitted(vm.viewState.value.contactInformation))
        // Waits for loading to end with the unavailable flag set. A refusal emits no effect, so
        // the DismissConfirmation seen on success never arrives.
        assertTrue(vm.awaitState { !it.isLoading && it.isServiceUnavailable }.isServiceUnavailable)
        assertTrue(effects.isEmpty())

        // Back clears the unavailable flag and returns the step to its form.
        vm.setEvent(Event.BackPressed)
        assertFalse(vm.viewState.value.isServiceUnavailable)
    }
}
