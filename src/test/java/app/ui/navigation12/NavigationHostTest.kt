package app.ui.navigation12

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.TaxDocumentRepository
import app.biometric.storage.EnvironmentStore
import app.core.MainApplication
import app.support.RunningApp
import app.ui.bottomnav6.RouteNames
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The logged-in shell composed as the top graph hosts it: NavigationHost takes the dashboard view model from
 * the app's Koin graph (over the server stand-in) and draws the drawer, header and tab bar. The new-version sheet
 * needs the app's version name, a hidden string: with no version seen before (stored empty) the dashboard skips it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class NavigationHostTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theShellDrawsTheDashboardAndOpensTaxFormsFromItsDrawer() {
        // The push permission under the stand-in decoder's name, granted so the prompt answers at once.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("YN7YE")
        runBlocking { app.get<EnvironmentStore>().setLastSeenAppVersion("") }
        val routes = mutableListOf<String>()
        lateinit var root: NavHostController
        compose.setContent {
            root = rememberNavController()
            NavHost(root, startDestination = "shell") {
                composable("shell") { NavigationHost(root, rememberNavController(), {}, { routes += it }) }
                composable(RouteNames.TAX_FORMS_AND_STATEMENTS) { }
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Member: Jordan").fetchSemanticsNodes().isNotEmpty() }
        // The tab graph starts on Home, under the route of the view model's first item (once the profile is in);
        // the bar shows the four tabs of a member without investments. The tabs come after the name, once the
        // investments check answers: the wait lets the main looper run so that its answer is taken.
        compose.waitUntil(30_000) { compose.waitForIdle(); routes.last() == StringDecoder.decode("YN7YA") }
        listOf("Accounts", "Expenses", "Activity", "Documents").forEach { compose.onNodeWithText(it).assertExists() }
        // Home draws the accounts list with the server's accounts.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Health Care FSA").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithTag("Menu").performClick()
        compose.onNodeWithText("Profile screen tax forms and statements").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); root.currentDestination?.route == RouteNames.TAX_FORMS_AND_STATEMENTS }
        assertTrue(app.get<TaxDocumentRepository>().getIsPreviousScreenDashboard())
    }
}
