package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.NavigationHost
import runtime.strings.StringDecoder

/**
 * Destination body that draws NavigationHost inside a graph destination, using the same controller
 * that was captured at construction.
 */
internal class NavDestinationContent83(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The start and end calls share one guard, so the section is balanced whenever tracing
            // stays on for the whole call. The key identifies this body in the trace.
            traceEventStart(-699280364, changed, -1, StringDecoder.decode("YoN7T"))
        }
        // Passing zero gives the callee no change hints, so it compares its arguments itself.
        NavigationHost(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
