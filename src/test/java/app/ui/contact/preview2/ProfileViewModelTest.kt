/*
 * Feeds the phone and both e-mail fields to the view model and checks the mismatch error and the
 * submit flag after each change. The error appears once the second e-mail field is left and clears
 * as soon as the e-mails match.
 */
package app.ui.contact.preview2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.ui.contact.preview2.ContactDetailsStates.ContactDetailsEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The journey's update-phone-and-e-mail step: Submit waits for a ten-character US number and the same valid
 * e-mail typed twice; a mismatch shows its error once the second field is left.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ProfileViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun submitWaitsForAUsNumberAndTheSameEmailTwice() {
        val vm = app.viewModel<ProfileViewModel>()
        vm.setEvent(ContactDetailsEvent.PhoneNumberChangedEvent("5551234567"))
        vm.setEvent(ContactDetailsEvent.EmailChangedEvent("pat@example.com"))
        vm.setEvent(ContactDetailsEvent.EmailConfirmChangedEvent("pat@example.org"))
        // Toggling with isEmail1 = false marks the second e-mail field as left, which is when the
        // mismatch is shown.
        vm.setEvent(ContactDetailsEvent.Email1ToggledEvent(isEmail1 = false))
        assertTrue(vm.viewState.value.showEmailsMustMatchError)
        assertFalse(vm.viewState.value.isSubmitEnabled)

        // A matching confirmation clears the error at once, without another toggle.
        vm.setEvent(ContactDetailsEvent.EmailConfirmChangedEvent("pat@example.com"))
        assertFalse(vm.viewState.value.showEmailsMustMatchError)
        assertTrue(vm.viewState.value.isSubmitEnabled)

        // Nine digits disable Submit again, even with matching e-mails.
        vm.setEvent(ContactDetailsEvent.PhoneNumberChangedEvent("555123456"))
        assertFalse(vm.viewState.value.isSubmitEnabled)
    }
}
