package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.routes.navigation.NavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent96 - Zeigt NavHost.
 *
 * Zeigt NavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent96(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt NavHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The trace events around NavHost depend on the same tracing check, so a start is never
        // left without an end.
        if (isTraceInProgress()) {
            // This key must not match any sibling route's key. The changed flags are forwarded,
            // and -1 fills the dirty-flags slot.
            traceEventStart(841926962, changed, -1, StringDecoder.decode("YoN7R"))
        }
        // The NavHost called here comes from the app's routes package and takes the controller,
        // composer and flags. The 0 flags mean it compares navController itself.
        NavHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
