/*
 * Sends phone numbers of different lengths to the view model and checks the valid flag and the
 * stored number. It then asks for a code, which ends the journey because none is under way.
 */
package app.ui.contact.info2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The journey's phone finder step (`IdentityVerificationViewModel` of app/ui/contact/info2): a number of ten
 * digits can be sent, a longer one is dropped; a code asked for with no journey under way is refused, and the step
 * ends the journey. Its screen and host stay out (README, login row).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PhoneFinderViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun tenDigitsCanBeSentAndARefusedCodeEndsTheJourney() {
        val vm = app.viewModel<IdentityVerificationViewModel>()
        vm.setEvent(ContactInfoEvent.PhoneNumberEntered("5551234567"))
        assertTrue(vm.viewState.value.isPhoneNumberValid)
        // Eleven digits are dropped, so the stored number keeps the earlier ten-digit value.
        vm.setEvent(ContactInfoEvent.PhoneNumberEntered("55512345678"))
        assertEquals("5551234567", vm.viewState.value.phoneNumber)
        // Six digits are taken into the field, but the number is marked invalid.
        vm.setEvent(ContactInfoEvent.PhoneNumberEntered("555123"))
        assertFalse(vm.viewState.value.isPhoneNumberValid)

        // Recording starts just before the request, so only its effect is counted.
        val effects = vm.recordEffects()
        // No journey was started in this test, so the request is refused and a single
        // JourneyEndedEffect follows.
        vm.setEvent(ContactInfoEvent.SendOtpSmsEvent)
        assertEquals(listOf(Effect.Navigation.JourneyEndedEffect), effects.awaitCount(1))
    }
}
