package app.ui.biometrics

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.biometrics.IdvContract.IdvEvent
import app.ui.biometrics.IdvContract.IdvResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Job 22: the selfie identity check. Going on from the consent screen asks the app's PasskeyIdentityService to start
 * the identity-verification SDK's screens with the journey's start token. The service has the activity to start
 * them from once the sign-in journey's SDKs are set up, and that set-up can't run under the stand-in decoder (the
 * account-protection SDK asks for a system service by a hidden name); without it the service refuses, and the
 * screen ends the journey with the generic error and leaves.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class IdentityVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun goingOnWithoutTheJourneysSetUpEndsTheJourneyAndLeaves() {
        val vm = app.viewModel<IdentityVerificationViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(IdvResult.Skipped)
        assertEquals(listOf<IdvEvent>(IdvEvent.Navigation.Exit), effects.awaitCount(1))
    }
}
