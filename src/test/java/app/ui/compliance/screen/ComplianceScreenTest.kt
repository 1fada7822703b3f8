/*
 * Hosts the compliance screen as the only destination of its own NavHost. It waits for the list
 * loaded from the server, taps a row matched by the first name, and waits for the form's note
 * text. The app rule runs before the compose rule so that the graph exists when the screen is
 * composed.
 */
package app.ui.compliance.screen

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The dependents and authorized users as their host draws them: the list from the server stand-in, a row
 * opening its form. The listed full name joins the names with hidden separators, so the row is found by the first name.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ComplianceScreenTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aListedIndividualOpensItsForm() {
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "dependents") {
                // Only "dependents" is registered, so the form must appear without the graph
                // moving to another route.
                composable("dependents") { ComplianceScreen(nav) }
            }
        }
        // A substring match finds "Casey" inside the row's full name; the wait lasts up to 30 000
        // ms for the list to load.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Casey", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // onNodeWithText fails if more than one node contains "Casey", so the list must show that
        // first name just once.
        compose.onNodeWithText("Casey", substring = true).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Dependent info edit note").fetchSemanticsNodes().isNotEmpty() }
    }
}
