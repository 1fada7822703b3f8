package app.ui.compliance.screen

import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Assert.assertTrue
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
        openCaseysForm()
    }

    /** Draws the list, with a page for the qualified-dependents route, and opens Casey's form from it. */
    private fun openCaseysForm(): NavHostController {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "dependents") {
                composable("dependents") { ComplianceScreen(nav) }
                composable("YoN5L") { Text("Qualified dependents page") }
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Casey", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Casey", substring = true).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Dependent info edit note").fetchSemanticsNodes().isNotEmpty() }
        return nav
    }

    /**
     * The qualified-dependents link under the roles opens its page (the route the host's helper opens) and keeps
     * the form: back from the page, the member's unsaved edit is still there.
     */
    @Test
    fun theQualifiedDependentsLinkOpensItsPageAndKeepsTheForm() {
        val nav = openCaseysForm()
        compose.onNode(hasSetTextAction() and hasText("Casey")).performTextReplacement("Cassie")

        compose.onNodeWithText("Dependent info qualified dependents").performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Qualified dependents page").fetchSemanticsNodes().isNotEmpty() }
        compose.runOnUiThread { nav.popBackStack() }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Dependent info edit note").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Cassie")).assertExists()
    }

    /** Ticking the role the individual lacks gives them that role: its options show, and the save sends it. */
    @Test
    fun aTickedRoleIsAddedAndSaved() {
        openCaseysForm()

        compose.onNodeWithText("Authorized user").performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Access level full").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Access level full").performScrollTo().performClick()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Dependent info account details updated").fetchSemanticsNodes().isNotEmpty() }
        val casey = app.server.store.arr("individuals").map { it.asJsonObject }.single { it.get("MemberDefinedIndividualId").asLong == 61001L }
        assertTrue(casey.get("MemberDefinedIndividualAsAuthorizedUser").isJsonObject)
    }
}
