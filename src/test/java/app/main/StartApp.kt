package app.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command of the README: `mvn -o -B test -Dtest=StartApp -Droute=KEY` builds the app and starts
 * app.main.MainActivity under Robolectric with the app's own MainApplication, the server stand-in running and the app's
 * host setting pointed at it ([RunningApp]). The activity gets the explicit deep link of one route of the top graph
 * ([routeIntent]); it prints the visible text of the screen, or the exception that stopped it, and writes
 * target/start-KEY.png. Without `-Droute` it opens [START_ROUTE].
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RunningApp(testMain = false)
    private val compose = createEmptyComposeRule()

    /**
     * The app rule is outermost, so the server and app outlive the compose rule that reads the
     * screen.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun start() {
        // An empty or blank -Droute falls back to START_ROUTE rather than opening a route with no
        // name.
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() } ?: START_ROUTE
        try {
            launchRoute(route).use { scenario ->
                compose.waitUntil(60_000) { visibleText(compose).isNotEmpty() }
                // Waits for the screen to settle after its first text, so the printed texts and
                // the picture show the same state.
                compose.waitForIdle()
                println("Screen of route $route:\n" + visibleText(compose).joinToString("\n"))
                // Relative to the working directory; under the start command that is the module's
                // directory, so the file lands in target.
                val png = File("target/start-$route.png")
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    // Drawing into a bitmap gives real pixels only under the class's NATIVE
                    // graphics mode. The size is the decor view's laid-out size.
                    val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(picture))
                    // PNG is lossless, so the quality value has no effect.
                    png.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                println("Picture: ${png.absolutePath}")
            }
        } catch (e: Throwable) {
            // Printed to standard output next to the screen text, then rethrown so the test still
            // fails.
            println("The start stopped at route $route:")
            e.printStackTrace(System.out)
            throw e
        }
    }
}

/** The route that the start command opens by default: the graph's first route, AuthInitRoute's sign-in screen. */
const val START_ROUTE = "YoN66"

/**
 * MainActivity's intent as Navigation's NavDeepLinkBuilder makes it for a notification: the ids of the top graph
 * (route YoNod) and of [route] under NavController.KEY_DEEP_LINK_IDS, each the hash of the route's internal uri.
 */
fun routeIntent(route: String): Intent =
    Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        .putExtra(NavController.KEY_DEEP_LINK_IDS, intArrayOf(routeId("YoNod"), routeId(route)))

/**
 * Navigation gives a route destination this uri's hash code as its id; a name that differs by any
 * character gives an id that no destination has.
 */
private fun routeId(route: String) = "android-app://androidx.navigation/$route".hashCode()

/**
 * Starts MainActivity on [route]. Android grants the normal permissions that the manifest asks for at install; under
 * Robolectric the test grants the one that MainActivity's start needs (hiding other apps' overlay windows).
 */
fun launchRoute(route: String): ActivityScenario<MainActivity> = launchIntent(routeIntent(route))

/** Starts MainActivity with [intent], granting the permission as [launchRoute] does. */
fun launchIntent(intent: Intent): ActivityScenario<MainActivity> {
    // Granted before the launch, since MainActivity's start needs it.
    shadowOf(ApplicationProvider.getApplicationContext<Application>())
        .grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS)
    // The caller closes the scenario; the tests do so with use.
    return ActivityScenario.launch(intent)
}

/** The texts on the screen, in drawing order. */
fun visibleText(compose: ComposeTestRule): List<String> =
    compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }

/**
 * The texts of the activity's screen (with its dialogs) once [until] holds for them, or after a minute: read from its compose view on the
 * main looper, as the app runs it, without a compose test rule. Each compose view is measured and laid out first, as its
 * next frame's draw would do: Robolectric draws no frames, and a lazy list composes its rows only when it is measured.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun ActivityScenario<MainActivity>.awaitText(until: (List<String>) -> Boolean): List<String> {
    // Starts empty, so until is first asked about an empty list; after a minute the last texts
    // read are returned whether until holds or not, and the caller must check them.
    var text = emptyList<String>()
    val deadline = System.currentTimeMillis() + 60_000
    while (!until(text) && System.currentTimeMillis() < deadline) {
        // Advances the main looper's clock by 100 ms each turn, so delayed work such as timeouts
        // and animations runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Measured and laid out before reading, or a lazy list's rows would not be in the
        // semantics tree yet.
        onActivity { text = windowViews().flatMap { v -> composeRoot(v)?.also { it.measureAndLayoutForTest() }?.semanticsOwner?.let { s -> texts(s.unmergedRootSemanticsNode) }.orEmpty() } }
    }
    return text
}

/** The views of the app's windows, the activity's and its dialogs'. */
@Suppress("UNCHECKED_CAST")
internal fun windowViews(): List<View> = Class.forName("android.view.WindowManagerGlobal")
    .let { it.getMethod("getWindowViews").invoke(it.getMethod("getInstance").invoke(null)) as List<View> }

/**
 * Depth-first: only the first compose view in each window is found.
 */
internal fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

/**
 * A node's own texts come before its children's, so the list follows the tree in order.
 */
internal fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.children.flatMap { texts(it) }
