package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.routes.navigation.NavigationScreen
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent98 - Zeigt NavigationScreen.
 *
 * Zeigt NavigationScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent98(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt NavigationScreen Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // Tracing is checked before NavigationScreen runs and again afterwards, so the trace
        // events stay paired.
        if (isTraceInProgress()) {
            // This key must stay unique across the routes to keep trace slices separate. The
            // changed flags are forwarded, and -1 replaces dirty flags.
            traceEventStart(-1088574864, changed, -1, StringDecoder.decode("YoNrZ"))
        }
        // Passing 0 means NavigationScreen assumes nothing about navController and compares it
        // itself. The scope and entry are ignored here.
        NavigationScreen(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
