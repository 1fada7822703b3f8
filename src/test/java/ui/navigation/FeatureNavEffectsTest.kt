package ui.navigation

import accounts.AccountsProvider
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
import app.ui.bottomnav6.NavRoutes2
import com.app.mobile.feature.result.transactions.TransactionInfo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Transaction details as its host draws them: the payment chosen in the activity list loads from the
 * server stand-in with its payee, and "Link to expense" leaves for the expense list in selection mode (the host's
 * PermissionDenied route, EXPENSES_SELECT).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class FeatureNavEffectsTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theChosenPaymentShowsAndLinkingLeavesForTheExpenses() {
        app.get<AccountsProvider>().setSelectedTransaction(TransactionInfo("P-7001", false))
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "details") {
                composable("details") { observeFeatureEffects(nav) }
                composable(NavRoutes2.EXPENSES_SELECT) { }
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Riverside Clinic").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Link to expense").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == NavRoutes2.EXPENSES_SELECT }
    }
}
