package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.ContentScreen
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent88 - Zeigt ContentScreen.
 *
 * Zeigt ContentScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent88(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt ContentScreen Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // Tracing is checked here and again after the screen call, so the start and end events are
        // only emitted while a trace is being recorded.
        if (isTraceInProgress()) {
            // The fixed key must stay different from the other routes' keys so trace slices can be
            // told apart. The incoming changed flags are forwarded, and -1 is passed in place of
            // dirty flags.
            traceEventStart(916916015, changed, -1, StringDecoder.decode("YoNu8"))
        }
        // Passing 0 as the flags tells ContentScreen that nothing is known about its argument, so
        // it compares navController itself. The scope and entry parameters are not used.
        ContentScreen(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
