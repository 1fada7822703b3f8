package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.SecondaryRouteScreen
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent95 - Zeigt SecondaryRouteScreen.
 *
 * Zeigt SecondaryRouteScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent95(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt SecondaryRouteScreen Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The trace start is guarded like the trace end after SecondaryRouteScreen, which keeps
        // the pair balanced.
        if (isTraceInProgress()) {
            // This key must stay unique among the route classes so trace slices do not merge. The
            // incoming changed bits are passed along, with -1 in place of dirty flags.
            traceEventStart(-340305773, changed, -1, StringDecoder.decode("YoN0j"))
        }
        // Passing 0 as the flags makes SecondaryRouteScreen compare navController itself. The
        // scope and entry go unused.
        SecondaryRouteScreen(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
