/*
 * Tests that drive ContactInfoViewModel by sending ContactUpdateAction events through setEvent and
 * then reading viewState.value straight away, so each field change is checked at once. The save
 * call is asynchronous, so its outcome is read from effects captured with recordEffects, or polled
 * with awaitCount and eventually. What the save sends is read back from app.server.store. Every
 * test starts from the viewModel() helper, which blanks the three optional phones before any step
 * runs.
 */
package app.ui.mobileapprove.screen

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.state.mfa.MfaDataStore
import app.support.RunningApp
import app.support.awaitCount
import app.support.eventually
import app.support.recordEffects
import app.ui.mobileapprove.screen.ContactUpdateContract.ContactUpdateAction
import app.ui.mobileapprove.screen.ContactUpdateContract.ContactUpdateEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The member's phone numbers and e-mail are checked as typed and saved to the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContactInfoViewModelTest {
    /**
     * The app is a JUnit rule, so every test gets its own running app. The tests reach view models
     * through app.viewModel, injected objects through app.get, and the server's saved data through
     * app.server.store.
     */
    @get:Rule
    val app = RunningApp()

    /**
     * Outside the sign-in check, login is never finished, so that collaborator is not reached. The
     * optional phones start as hidden strings, which the stand-in decoder hands back as their keys,
     * so they are cleared here as the member would find them empty.
     */
    private fun viewModel() = app.viewModel<ContactInfoViewModel>().apply {
        // The blanking runs in apply, before the view model is returned, so no test sees the
        // optional phones holding their starting text. Only phone one and the emails then decide
        // the field checks.
        setEvent(ContactUpdateAction.PhoneTwoChanged(""))
        setEvent(ContactUpdateAction.PhoneThreeChanged(""))
        setEvent(ContactUpdateAction.PhoneFourChanged(""))
    }

    @Test
    fun phonesAndMatchingEmailsAreSavedAndTheScreenMovesOn() {
        val vm = viewModel()
        // Recording starts before any action, so the single effect sent by the save lands in this
        // list.
        val effects = vm.recordEffects()
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("5415550188"))
        vm.setEvent(ContactUpdateAction.EmailOneChanged("jordan.lee@example.org"))
        // One email alone keeps save disabled, even with a ten-digit phone one: the confirming
        // email is still empty.
        assertFalse(vm.viewState.value.isSaveAndLogInButtonEnabled)
        vm.setEvent(ContactUpdateAction.EmailTwoChanged("jordan.lee@example.org"))
        // Now phone one has ten digits and both emails are the same, so save is enabled.
        assertTrue(vm.viewState.value.isSaveAndLogInButtonEnabled)

        vm.setEvent(ContactUpdateAction.SaveAndLogIn)
        // The save answers asynchronously, so awaitCount(1) waits for the first effect. OpenHelp
        // is the navigation that follows a save the server accepted.
        assertEquals(listOf(ContactUpdateEffect.NavigationEffect.OpenHelp), effects.awaitCount(1))
        // Loading has already been cleared by the time the effect arrives.
        assertFalse(vm.viewState.value.isLoading)
        // The server keeps the saved phone one as PrimaryPhoneNumber in its phones object.
        assertEquals("5415550188", app.server.store.obj("phones").get("PrimaryPhoneNumber").asString)
        val email = app.server.store.obj("emailSettings")
        // The address may be stored as UnconfirmedEmail or as ConfirmedEmail. The elvis reads
        // UnconfirmedEmail when it is present and falls back to ConfirmedEmail otherwise.
        assertEquals("jordan.lee@example.org", (email.get("UnconfirmedEmail") ?: email.get("ConfirmedEmail")).asString)
    }

    @Test
    fun errorsShowOnFocusAndClearAsTheFieldIsFixed() {
        val vm = viewModel()
        // Six digits is too short, but the error stays hidden until the field has been focused.
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("541555"))
        assertFalse(vm.viewState.value.showPhone1Error)
        // Focus index 1 is phone one's field here; the focus alone makes its pending error show.
        vm.setEvent(ContactUpdateAction.FieldFocused(1))
        assertTrue(vm.viewState.value.showPhone1Error)
        // A valid ten-digit value clears the shown error without another focus event.
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("5415550188"))
        assertFalse(vm.viewState.value.showPhone1Error)
        // Over ten digits is dropped and the last value kept.
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("54155501889"))
        assertEquals("5415550188", vm.viewState.value.phone1)

        vm.setEvent(ContactUpdateAction.EmailOneChanged("a@b.org"))
        vm.setEvent(ContactUpdateAction.EmailTwoChanged("a@c.org"))
        vm.setEvent(ContactUpdateAction.EmailPrimaryToggled(false))
        assertTrue(vm.viewState.value.showEmailsMustMatchError)
        assertFalse(vm.viewState.value.isSaveAndLogInButtonEnabled)
    }

    @Test
    fun anMfaPhoneRequestNeedsOnlyThePhones() {
        val mfa = app.get<MfaDataStore>()
        // The flag is saved through a copy of the stored value, before any view model exists,
        // because the new view model reads it when it is created.
        mfa.save(mfa.get().copy(isPhoneNumberNeeded = true))
        val vm = viewModel()
        // A view model built while the flag is set starts in the phone-only MFA mode.
        assertTrue(vm.viewState.value.isFromMfa && vm.viewState.value.isUpdateForPhoneNumber)
        // The request is consumed: a second screen starts outside the sign-in check.
        assertFalse(viewModel().viewState.value.isFromMfa)
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("5415550188"))
        // In the MFA phone mode one valid phone enables save, even though no email has been typed.
        assertTrue(vm.viewState.value.isSaveAndLogInButtonEnabled)
    }

    @Test
    fun aRefusedSaveShowsTheServiceErrorAndStaysOnTheScreen() {
        val vm = viewModel()
        val effects = vm.recordEffects()
        vm.setEvent(ContactUpdateAction.PhoneOneChanged("5415550188"))
        // The address is malformed, yet the save is still sent, so the server's refusal is what
        // this test exercises.
        vm.setEvent(ContactUpdateAction.EmailOneChanged("not-an-address"))
        vm.setEvent(ContactUpdateAction.SaveAndLogIn)
        // The refusal comes back asynchronously, so eventually polls until the service error flag
        // is set.
        eventually("the refusal") { vm.viewState.value.showServiceErrorMessage }
        assertFalse(vm.viewState.value.isLoading)
        // A refused save sends no effect, so the screen does not navigate away.
        assertEquals(emptyList<ContactUpdateEffect>(), effects)
    }
}
