package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.apiscreen.navigation.AppNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent90 - Zeigt AppNavHost.
 *
 * Zeigt AppNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent90(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt AppNavHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The start event is guarded the same way as the end event, so a trace never receives an
        // unmatched slice from this route.
        if (isTraceInProgress()) {
            // This route needs its own key, separate from the other routes' keys. The changed
            // flags are forwarded, with -1 in the dirty-flags slot.
            traceEventStart(-1956502152, changed, -1, StringDecoder.decode("YoN0O"))
        }
        // The 0 flags leave AppNavHost to detect changes to navController itself. The
        // AnimatedContentScope and the back stack entry are not passed on.
        AppNavHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
