package app.ui.navigation12

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.ui.bottomnav6.RouteNames
import app.ui.dashboard.DashboardViewModel
import com.example.app.ui.dashboard.DashboardActionsImpl
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.sample.app.data.remote.network.collaborator
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * The logged-in shell (job 26) composed as the top graph hosts it: NavigationHost takes the
 * dashboard view model from Koin (built over the app's dashboard actions and member profile against
 * the server stand-in) and draws the drawer, header, tab bar and new-version sheet.
 */
@RunWith(AndroidJUnit4::class)
class NavigationHostTest {
    @get:Rule
    val compose = createComposeRule()
    private val app = MemberGraph()
    private val calls = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // The push permission under the stand-in decoder's name, granted so the prompt answers at once.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("YN7YE")
        val actions = DashboardActionsImpl(
            collaborator("getAccounts" to { null }),
            collaborator("getVersionName" to { "7.2.0" }),
            app.misc,
            collaborator("getLastSeenAppVersion" to { "7.1.7" }, "setLastSeenAppVersion" to { Unit }),
            collaborator(),
            collaborator("sendMemberId" to { Unit }, "sendViewEvent" to { Unit }, "evaluateProject" to { Unit }),
            collaborator()
        )
        // Logging out is not on this path: the stores the cleaner clears answer nothing.
        val cleaner = AppDataCleaner::class.java.constructors.single().let { c ->
            c.newInstance(*c.parameterTypes.map { Proxy.newProxyInstance(it.classLoader, arrayOf(it)) { _, _, _ -> Unit } }.toTypedArray())
        } as AppDataCleaner
        val vm = DashboardViewModel(
            actions, cleaner,
            collaborator(
                "getPushNotificationToken" to { calls += "push token"; Unit },
                "isPushNotificationsEnabledForApp" to { false }
            ),
            collaborator("getShowSuccessfulPasskeyRegistration" to { false }),
            collaborator("resetBiometricsIfDifferentUserLoggedIn" to { Unit }),
            collaborator("saveIsPreviousScreenDashboard" to { args -> calls += "tax forms from dashboard ${args[0]}" }),
            app.profile, collaborator(), collaborator(), RecordingAnalytics(), SavedStateHandle()
        )
        startKoin { modules(module { viewModel { vm } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        app.stop()
    }

    @Test
    fun theShellDrawsTheDashboardAndOpensTaxFormsFromItsDrawer() {
        val routes = mutableListOf<String>()
        lateinit var root: NavHostController
        compose.setContent {
            root = rememberNavController()
            NavHost(root, startDestination = "shell") {
                composable("shell") { NavigationHost(root, rememberNavController(), {}, { routes += it }) }
                composable(RouteNames.TAX_FORMS_AND_STATEMENTS) { }
            }
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Member: Jordan").fetchSemanticsNodes().isNotEmpty() }
        // The tab graph starts on Home; the bar shows the four tabs of a member without investments.
        assertEquals(RouteNames.DASHBOARD, routes.last())
        listOf("Accounts", "Expenses", "Activity", "Documents").forEach { compose.onNodeWithText(it).assertExists() }
        assertTrue("push token" in calls)

        compose.onNodeWithText("App updated").assertExists()
        compose.onNodeWithText("Not now").performClick()
        compose.onNodeWithText("App updated").assertDoesNotExist()

        compose.onNodeWithTag("Menu").performClick()
        compose.onNodeWithText("Profile screen tax forms and statements").performClick()
        compose.waitUntil(5_000) { root.currentDestination?.route == RouteNames.TAX_FORMS_AND_STATEMENTS }
        assertTrue("tax forms from dashboard true" in calls)
    }
}
