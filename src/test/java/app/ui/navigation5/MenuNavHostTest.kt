/*
 * Checks that Back on the passkey step drawn by MenuNavHost raises a leave-or-continue dialog, and
 * that Continue dismisses it. The test first waits for the set-up button so the step is fully
 * drawn before Back is clicked.
 */
package app.ui.navigation5

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The passkey step of the sign-in journey as its host draws it. Back asks whether to leave the set-up, and
 * "Continue" keeps the member on the step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MenuNavHostTest {
    /**
     * Outer rule at order 0, so the running app is ready before the compose rule; testMain = false
     * keeps the app's main looper.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun backAsksBeforeLeavingAndContinueStays() {
        compose.setContent { MenuNavHost(rememberNavController()) }
        // Waiting for the button text ensures that the step, not a loading state, receives the
        // Back click.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Setup passkey button").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isNotEmpty() }
        // Continue answers the dialog by staying. The following wait confirms that the dialog text
        // is gone.
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isEmpty() }
    }
}
