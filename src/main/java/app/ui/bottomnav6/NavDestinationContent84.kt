package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.renderNavEffects
import runtime.strings.StringDecoder

/**
 * Destination body for renderNavEffects. It holds only the controller and forwards nothing from
 * the entry or scope, so the effects depend solely on that controller's state.
 */
internal class NavDestinationContent84(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The fixed key and decoded label tag this body in trace output. Nothing is recorded
            // unless tracing is already in progress when the call runs.
            traceEventStart(482952371, changed, -1, StringDecoder.decode("YoNu7"))
        }
        // A zero change mask means no argument is marked unchanged, so the callee checks them
        // before it can skip.
        renderNavEffects(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
