package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.HomeScreen
import runtime.strings.StringDecoder

/**
 * Destination body that renders HomeScreen. The controller is captured at construction, so
 * recreating this object is the only way to point it at a different controller.
 */
internal class NavDestinationContent82(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The trace section opens only while a trace is recording. The key is fixed per body,
            // and the -1 leaves the second flag word unset.
            traceEventStart(-1881513099, changed, -1, StringDecoder.decode("YoNnM"))
        }
        // Zero change flags leave HomeScreen to decide for itself whether to skip.
        HomeScreen(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
