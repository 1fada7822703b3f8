package app.client.main.ui.profile.screen

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.client.main.ui.profile.screen.ProfileUiEvents.EmailRequest
import app.client.main.ui.profile.screen.ProfileUiEvents.ProfileRequest.UpdateUserProfile
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import ixvora.n739h8.nZDmA2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The profile editor's view model (nothing draws its screen): it loads the member's details, keeps a save
 * only when the names pass their checks, sends a new phone number a code and keeps it for the code step,
 * and shows a refusal of the confirmation e-mail.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ProfileEditorViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theEditorChecksTheNamesAndSendsTheNewPhoneACode() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val vm = app.viewModel<ProfileViewModel>()
        // Wait for the first load. The seeded member is Jordan Lee.
        val loaded = vm.awaitState { !it.isLoading }.userProfileDetails
        assertEquals("Jordan" to "Lee", loaded.firstName to loaded.familyName)

        // A digit in the first name is refused, and the kept name stays Jordan.
        vm.handleProfileEvents(UpdateUserProfile(loaded.copy(firstName = "J0rdan"), context, context.resources))
        assertEquals(context.getString(R.string.only_letters_are_allowed, "Name"), vm.viewState.value.profileDataError)
        assertEquals("Jordan", vm.viewState.value.userProfileDetails.firstName)
        // A family name of a single space counts as empty.
        vm.handleProfileEvents(UpdateUserProfile(loaded.copy(familyName = " "), context, context.resources))
        assertEquals(context.getString(R.string.name_fields_cannot_be_empty), vm.viewState.value.profileDataError)
        // Letters with an inner space pass, and the earlier error is cleared.
        vm.handleProfileEvents(UpdateUserProfile(loaded.copy(firstName = "Jo Ann"), context, context.resources))
        assertNull(vm.viewState.value.profileDataError)
        assertEquals("Jo Ann", vm.viewState.value.userProfileDetails.firstName)

        // This sends the number to the server and also keeps it in the profile repository for the
        // code step.
        vm.startAuthScreenFlow("5552019900")
        vm.awaitState { it.isVerificationCodeSent }
        assertEquals("5552019900", app.server.store.obj("phoneChange").get("PhoneNumber").asString)
        assertEquals("5552019900", app.get<MemberProfileRepository>().get().verificationPhoneNumber?.phoneNumber)
    }

    @Test
    fun aConfirmationEMailWithNoChangePendingIsRefused() {
        val vm = app.viewModel<ProfileViewModel>()
        vm.awaitState { !it.isLoading }
        // No e-mail change is pending, so the server refuses it. The state shows a service error
        // and nothing sent.
        vm.handleProfileEvents(EmailRequest.sendEmailRequest())
        val state = vm.awaitState { !it.isLoading }
        assertEquals(true to false, state.isServiceError to state.isEmailRequestSent)
    }
}
