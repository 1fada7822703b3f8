package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.apiscreen.hosts.NavigationHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent9 - Zeigt NavigationHost.
 *
 * Zeigt NavigationHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent9(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt NavigationHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The trace start and end sit around the NavigationHost call, and both depend on the same
        // tracing check so the events come as a pair.
        if (isTraceInProgress()) {
            // This route's key must stay distinct from its siblings' keys to keep the trace slices
            // separate. The caller's changed bits are passed on, and -1 stands in for dirty flags.
            traceEventStart(-1393264676, changed, -1, StringDecoder.decode("YoNpe"))
        }
        // With 0 as the flags, NavigationHost treats its argument's state as unknown and compares
        // navController on its own. The scope and entry go unused.
        NavigationHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
