package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.tabs.NavRailScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class CheckoutDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; only the host's controller is passed to the drawn
     * screen.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key labels this body in traces; -1 means no dirty bits are reported beyond
        // changed.
        if (isTraceInProgress()) {
            traceEventStart(
                2054479606,
                changed,
                -1,
                StringDecoder.decode("YoNB6")
            )
        }
        // Changed flags 0 mark no argument as known unchanged, so the callee does its own
        // comparison.
        NavRailScreen.NavRailHost(navController, composer, 0)
        // Guarded by the same check as the start, so the begin and end trace events stay paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
