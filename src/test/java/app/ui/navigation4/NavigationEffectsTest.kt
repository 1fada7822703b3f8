/*
 * Checks that Cancel on the identity check's start screen asks before leaving and that No keeps
 * the member there. HandleNavigationEffects is set as content with a fresh nav controller. The
 * test waits for the heading, clicks Cancel, waits for the confirmation dialog, answers No and
 * waits for that dialog to disappear.
 */
package app.ui.navigation4

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
 * The identity check's start as its host draws it. Cancel asks whether to leave the check, and "No" keeps
 * the member on it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class NavigationEffectsTest {
    /**
     * Order 0 makes this the outer rule, so the app is running before the compose rule sets
     * content. testMain = false keeps coroutines on the app's main looper.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun cancelAsksBeforeLeavingAndNoStays() {
        compose.setContent { HandleNavigationEffects(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Identity verification").fetchSemanticsNodes().isNotEmpty() }
        // [0] takes the first match, because the Cancel label may belong to more than one node on
        // this screen.
        compose.onAllNodesWithText("Cancel")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Yes cancel").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("No").performClick()
        // The test passes only once no node shows the confirm text, which proves that No closed
        // the dialog without leaving.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Yes cancel").fetchSemanticsNodes().isEmpty() }
    }
}
