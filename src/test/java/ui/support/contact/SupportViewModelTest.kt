/*
 * Covers the locked-account path twice: a login attempt for a member whose failed-login count is
 * already 5, and the buttons of SupportViewModel. The second test takes its expected values from
 * the app's SupportLinks, so it holds no phone number or email of its own.
 */
package ui.support.contact

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.loginScreen
import app.support.SupportLinks
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.login.LoginContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.support.contact.SupportContract.SupportEffect.ExternalAction
import ui.support.contact.SupportContract.SupportEvent

/** A locked account is refused at sign-in, and the locked-account screen reaches member services. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SupportViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aLockedAccountIsRefusedEvenWithTheRightPassword() {
        // The count is raised in the store before the login screen is made; with it at 5, even the
        // correct credentials end in loginLocked.
        app.server.store.member.addProperty("FailedLogins", 5)
        val vm = app.loginScreen()
        vm.setEvent(LoginContract.Event.UsernameChanged("jordan.lee"))
        vm.setEvent(LoginContract.Event.PasswordChanged("Maple#Harbor2024"))
        vm.setEvent(LoginContract.Event.LoginWithCredentialsClicked)
        assertTrue(vm.awaitState { it.loginLocked }.loginLocked)
        // An empty mfaPassed set shows that sign-in never got past the lock to the second factor.
        assertTrue(app.server.store.mfaPassed.isEmpty())
    }

    @Test
    fun theLockedAccountScreenCallsOrEmailsMemberServicesAndGoesBackToLogin() {
        val links = app.get<SupportLinks>()
        val vm = app.viewModel<SupportViewModel>()
        // The state shows the plain number, while the dial effect below carries the number with
        // its URI prefix.
        assertEquals(links.getSupportPhoneNumber(), vm.viewState.value.memberServicesNumber)
        val effects = vm.recordEffects()
        vm.setEvent(SupportEvent.CallPressed)
        vm.setEvent(SupportEvent.EmailPressed)
        vm.setEvent(SupportEvent.LoginClicked)
        // Effects arrive in the order of the events: dial, then email, then close.
        assertEquals(
            listOf(
                ExternalAction.DialNumber(links.getSupportPhoneNumberWithUriPrefix()),
                ExternalAction.SendEmail(links.getSupportEmailWithUriPrefix()),
                ExternalAction.CloseScreen,
            ),
            effects.awaitCount(3),
        )
    }
}
