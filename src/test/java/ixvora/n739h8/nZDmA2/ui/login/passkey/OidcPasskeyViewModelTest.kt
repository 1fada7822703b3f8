/*
 * Checks the passkey step after a failed registration. The journey controller gets the failed
 * step's app data before the view model exists, and the loaded state then offers a retry and a
 * log-in. The test walks the leave flow in order. Pending opens the leave dialog, Cancelled closes
 * it, and Started ends in a single dismiss.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.journey.JourneyController
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The passkey step after a failed registration. The journey's failed-registration info (retry allowed,
 * selfie check done) decides the screen's offers; back asks whether to leave, "continue setting up" stays, and
 * leaving ends the journey and closes the step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OidcPasskeyViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aFailedRegistrationOffersARetryAndLeavingEndsTheJourney() {
        // Both flags are on. Retry is the one awaited, and log-in-now is asserted on the same
        // state.
        val info = JourneyStepData.AppData(completedSelfieIDV = true, passkeyRetryAllowed = true)
        app.get<JourneyController>().setFailedPasskeyRegistrationInfo(JourneyStepData(appData = info))
        val vm = app.viewModel<OidcPasskeyViewModel>()
        assertTrue(vm.awaitState { it.canRetryPasskeyRegistration }.canLogInNow)
        // Recording starts after the load, so only effects from the events below are counted.
        val effects = vm.recordEffects()
        vm.setEvent(LoginStates.AuthOutcome.Pending)
        // Each await keeps the next event from racing the dialog change before it.
        vm.awaitState { it.showCancelPasskeySetupDialog }
        vm.setEvent(LoginStates.AuthOutcome.Cancelled)
        vm.awaitState { !it.showCancelPasskeySetupDialog }
        // Started is the leave choice here; it yields the dismiss effect that closes the step.
        vm.setEvent(LoginStates.AuthOutcome.Started)
        assertEquals(listOf(LoginStates.SetupEffect.ExternalNavigation.DismissNavigation), effects.awaitCount(1))
    }
}
