/*
 * Sends get-started to a new view model, then checks both the single back effect and the flag that
 * getIsContactScreenFromVerification reads from the login repository.
 */
package ixvora.n739h8.nZDmA2.ui.verification

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationEffect
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationEvent
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The identity check's start: "get started" notes for the contact screen that the member came from the
 * verification, and goes back to it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun gettingStartedGoesBackToTheContactScreenFromTheVerification() {
        val vm = app.viewModel<VerificationViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(VerificationEvent.GetStartedClicked)
        assertEquals(listOf<VerificationEffect>(VerificationEffect.NavigationEffect.BackEffect), effects.awaitCount(1))
        // Read after the effect has been awaited, so the flag must be saved by the time back is
        // emitted.
        assertTrue(app.get<LoginRepository>().getIsContactScreenFromVerification())
    }
}
