/*
 * Sends the passkey set-up event to OidcViewModel with no sign-in journey under way and checks
 * that the single effect is the error dialog.
 */
package ui.oidc

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The passkey step of the sign-in journey. "Set up a passkey" hands the step's answer to the journey through
 * the app's PasskeyIdentityService; with no journey under way the journey refuses it, and the screen ends the
 * journey with its error dialog. (The journey's option ids are hidden strings, which the server stand-in's journey
 * can't take under the stand-in decoder, so a registration itself can't run here.)
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OidcViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun settingUpAPasskeyThatTheJourneyRefusesShowsTheErrorDialog() {
        val vm = app.viewModel<OidcViewModel>()
        // Effects are recorded before the event, so the dialog effect that follows the journey's
        // refusal is caught.
        val effects = vm.recordEffects()
        vm.setEvent(OidcContract.OidcEvent.SetupPasskey)
        assertEquals(listOf(OidcContract.OidcEffect.DialogAction.ShowErrorDialog), effects.awaitCount(1))
    }
}
