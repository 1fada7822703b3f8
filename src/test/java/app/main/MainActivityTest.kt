package app.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.settings.SessionStore
import app.support.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder
import java.time.Duration

/**
 * The start: MainApplication starts the app's Koin graph, MainActivity reads its intent and draws the top graph
 * (AppNavHost), which opens the route of the intent's explicit deep link, as the start command does. The screen is
 * read from the activity's compose view on the main looper, as the app runs it, without a compose test rule.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MainActivityTest {
    @get:Rule
    val app = RunningApp(testMain = false)

    @Test
    fun mainActivityOpensTheLoggedInShellFromItsDeepLink() {
        // Waits until the member's greeting shows, then checks the shell's other entries.
        val text = screenOf(SHELL_ROUTE, "Member: Jordan")
        assertTrue(text.toString(), "Member: Jordan" in text && "Manage cards" in text && "Contributions" in text)
    }

    /** The start command's route, the graph's first (AuthInitRoute), is the sign-in screen. */
    @Test
    fun theGraphsFirstRouteIsTheSignInScreen() {
        val text = screenOf(START_ROUTE, "Member login")
        assertTrue(text.toString(), "Member login" in text && "Forgot password" in text)
    }

    /** The live barcode scan's route (ProfileRoute) draws the scan's view model: the scans left and where to hold the code. */
    @Test
    fun theLiveScanRouteDrawsTheScanner() {
        val text = screenOf("YoNFG", "Scan barcode position hint")
        assertTrue(text.toString(), "Scan barcode position hint" in text)
    }

    /** The identity check's routes: its start (OnboardingRoute) and its security questions (ListRouteScreen), loaded from the server. */
    @Test
    fun theIdentityChecksRoutesDrawTheirScreens() {
        val start = screenOf("YoN6p", "Identity verification")
        assertTrue(start.toString(), "Identity verification" in start && "Contact member services" in start)
        val questions = screenOf("YoNFN", "Which of these streets have you lived on?")
        assertTrue(questions.toString(), "Which of these streets have you lived on?" in questions)
    }

    /** The compromised-password route (NavRouteContent92, host NavigationScreenContent) draws its screen. */
    @Test
    fun theCompromisedPasswordRouteDrawsItsScreen() {
        val text = screenOf("YoNFE", "Action required")
        assertTrue(text.toString(), "Action required" in text && "Change password" in text)
    }

    /** The texts of [route]'s screen once [awaited] shows (or after a minute). */
    private fun screenOf(route: String, awaited: String): List<String> = launchRoute(route).use { it.awaitText { text -> awaited in text } }

    /**
     * A signed-in member's plain start shows the initial login (start YoNoS); an SSO link in the intent's data (its
     * token request) or a push-approval message in its extras (the CIBA data) reach AppNavHost, which then starts at
     * the sign-in route that takes them (YoNo2). The start is read from the top graph's NavController.
     */
    @Test
    fun theIntentsSsoLinkAndPushApprovalReachTheTopGraph() {
        // A member id in the session is what makes the member count as signed in for the start.
        app.get<SessionStore>().session.memberId = "M-1001"
        assertEquals(StringDecoder.decode("YoNoS"), startOf(routeIntent(SHELL_ROUTE)))
        // Only the intent's data differs from the plain intent, so the changed start comes from
        // the link.
        val ssoLink = routeIntent(SHELL_ROUTE).setData(Uri.parse(StringDecoder.decode("Y0Yk") + "=member-token=Plan"))
        assertEquals(StringDecoder.decode("YoNo2"), startOf(ssoLink))
        // The extra's value is JSON holding an auth_req_id, as a push approval carries.
        val pushApproval = routeIntent(SHELL_ROUTE).putExtra(StringDecoder.decode("Y0Yy"), "{\"auth_req_id\":\"r-1\"}")
        assertEquals(StringDecoder.decode("YoNo2"), startOf(pushApproval))
    }

    private companion object {
        /** The logged-in shell's route. */
        const val SHELL_ROUTE = "YoN6F"
    }

    private fun startOf(intent: Intent): String? = launchIntent(intent).use { scenario ->
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        var start: String? = null
        // Stays null if no controller is found yet, which fails the caller's assertEquals.
        scenario.onActivity { start = navController(it)?.graph?.startDestinationRoute }
        start
    }

    /** The top graph's controller: AppNavHost's NavHost makes it an observer of the activity's lifecycle. */
    @Suppress("UNCHECKED_CAST")
    private fun navController(activity: MainActivity): NavController? {
        // Reflection on LifecycleRegistry's private observerMap; a rename of that field breaks
        // this lookup.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }.get(activity.lifecycle) as Iterable<Map.Entry<Any, Any>>
        // Nested controllers observe their back-stack entries' lifecycles, not the activity's, so
        // the first controller found here is the top graph's.
        return observers.firstNotNullOfOrNull { (observer, _) ->
            observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
                ?.apply { isAccessible = true }?.get(observer) as NavController?
        }
    }
}
