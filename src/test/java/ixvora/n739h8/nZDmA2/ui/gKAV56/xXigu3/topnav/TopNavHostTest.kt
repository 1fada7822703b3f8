package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.topnav

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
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
 * The brokerage transfer as its host draws it: the form loads from the server stand-in, and leaving it
 * (the top bar's exit) without a transfer ends as the failure, which the host answers by going back.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TopNavHostTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun leavingTheFormWithoutATransferGoesBack() {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "from") {
                composable("from") { }
                composable("transfer") { TopNavHost(nav) }
            }
        }
        compose.runOnIdle { nav.navigate("transfer") }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Confirm transfer").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Exit").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == "from" }
    }
}
