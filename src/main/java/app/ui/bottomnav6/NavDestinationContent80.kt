package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.navigation.DetailScreen
import runtime.strings.StringDecoder

/**
 * Destination body for DetailScreen. It passes only the controller, so anything DetailScreen needs
 * from the back-stack entry has to come through that controller.
 */
internal class NavDestinationContent80(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The trace section wraps just the single screen call. The -1 says no second
            // change-flag word is supplied with this key.
            traceEventStart(48988727, changed, -1, StringDecoder.decode("YoNs"))
        }
        // With change flags at zero, the callee performs its own equality checks.
        DetailScreen(nav = navController, m = composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
