package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.sections.navigation5.NavHost
import runtime.strings.StringDecoder

/**
 * Destination body for the NavHost imported from this app's navigation5 package. It is passed the
 * held controller, so it works against the same navigation state as the outer graph.
 */
internal class NavDestinationContent86(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // This opens the trace section only while tracing is active. The -1 means no second
            // change-flag word goes with this key.
            traceEventStart(-1447549455, changed, -1, StringDecoder.decode("YoN7D"))
        }
        // With the flags at zero, the callee cannot assume any argument is unchanged.
        NavHost(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
