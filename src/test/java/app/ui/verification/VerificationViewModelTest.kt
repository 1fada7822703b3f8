/*
 * Checks the identity-check view model. A cancel request shows a dialog, and contact support and
 * back each emit a navigation effect, in that order. The login repository records that the contact
 * screen was opened from verification.
 */
package app.ui.verification

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The identity-check screen: contact support remembers where it came from; cancelling asks first. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun contactSupportIsOpenedAsComingFromVerification() {
        val vm = app.viewModel<VerificationViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(VerificationContract.VerificationEvent.CancelRequested)
        assertTrue(vm.viewState.value.showCancelVerificationDialog)

        vm.setEvent(VerificationContract.VerificationEvent.ContactSupportClicked)
        // One of these two events closes the cancel dialog, as the last check expects.
        vm.setEvent(VerificationContract.VerificationEvent.BackPressed)
        assertEquals(
            listOf(
                VerificationContract.VerificationEffect.NavigationEffect.NavigateToContactScreen,
                VerificationContract.VerificationEffect.NavigationEffect.NavigateBack,
            ),
            effects.awaitCount(2),
        )
        // The flag is kept in the login repository rather than the view state, so it is read from
        // there.
        assertTrue(app.get<LoginRepository>().getIsContactScreenFromVerification())
        assertFalse(vm.viewState.value.showCancelVerificationDialog)
    }
}
