package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.RouteScreen
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent94 - Zeigt RouteScreen.
 *
 * Zeigt RouteScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent94(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt RouteScreen Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // RouteScreen is wrapped in a guarded trace start and a matching guarded trace end.
        if (isTraceInProgress()) {
            // Each route keeps its own key, and reusing one would merge trace slices. The changed
            // flags are forwarded, and -1 replaces dirty flags.
            traceEventStart(-1522538508, changed, -1, StringDecoder.decode("YoNi7"))
        }
        // The 0 flags leave change detection for navController to RouteScreen. The scope and entry
        // parameters are ignored.
        RouteScreen(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
