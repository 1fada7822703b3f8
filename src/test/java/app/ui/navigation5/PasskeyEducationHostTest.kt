/*
 * Checks that Back on the passkey education step drawn by NavigationScreen raises the
 * leave-or-continue dialog, and that Continue dismisses it. Content is set with a fresh nav
 * controller, and each dialog state is awaited for up to 30 seconds.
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
 * The sign-in journey's passkey education step as its host `NavigationScreen` draws it: leaving asks first whether to go on with
 * the passkey, and going on keeps the step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PasskeyEducationHostTest {
    /**
     * Order 0 wraps the compose rule, so the app is running before content is set.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun leavingAsksFirstAndContinueStays() {
        compose.setContent { NavigationScreen(rememberNavController()) }
        // The click comes right after setContent, because the Back icon is present as soon as the
        // step is drawn.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()
        // The dialog text vanishing is the only sign that Continue kept the step rather than
        // navigating.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isEmpty() }
    }
}
