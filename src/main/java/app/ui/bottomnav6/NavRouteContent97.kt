package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.SecondaryNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent97 - Zeigt SecondaryNavHost.
 *
 * Zeigt SecondaryNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent97(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt SecondaryNavHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The start and end events are emitted only while a trace is running, so they always
        // appear together.
        if (isTraceInProgress()) {
            // The fixed key identifies this route's trace slice and must stay distinct from the
            // others. The changed bits pass through, with -1 for dirty flags.
            traceEventStart(2024159697, changed, -1, StringDecoder.decode("YoNJ"))
        }
        // With 0 flags, SecondaryNavHost checks navController for changes on its own. The scope
        // and back stack entry are not passed on.
        SecondaryNavHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
