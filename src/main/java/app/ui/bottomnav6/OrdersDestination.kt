package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.events.SecondaryNavScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class OrdersDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; only the host's controller is handed to the
     * screen.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key is this body's trace id; -1 tells the tracer no extra dirty bits are
        // reported.
        if (isTraceInProgress()) {
            traceEventStart(
                557941424,
                changed,
                -1,
                StringDecoder.decode("YoNQl")
            )
        }
        // Changed flags 0 mark no argument as known unchanged, so the callee does its own
        // comparison.
        SecondaryNavScreen.SecondaryNavHost(navController, composer, 0)
        // Guarded by the same check as the start, so begin and end trace events always pair.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
