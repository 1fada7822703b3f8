package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.StateEffectNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent91 - Zeigt StateEffectNavHost.
 *
 * Zeigt StateEffectNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent91(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt StateEffectNavHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // Tracing is checked before and after StateEffectNavHost so the begin and end events stay
        // balanced for this route.
        if (isTraceInProgress()) {
            // The numeric key must not collide with the keys used by the neighbouring route
            // classes, or trace slices would merge. The changed flags pass through, and -1
            // replaces dirty flags.
            traceEventStart(-774269417, changed, -1, StringDecoder.decode("YoN0V"))
        }
        // Passing 0 means the callee assumes nothing about its argument and compares navController
        // itself. The scope and entry parameters are dropped.
        StateEffectNavHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
