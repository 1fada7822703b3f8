package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.flows.effects.NavEffects
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class SearchDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the scope and back stack entry are not forwarded.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The trace key is a fixed id for this body; -1 tells the tracer no extra dirty bits are
        // reported.
        if (isTraceInProgress()) {
            traceEventStart(
                537237150,
                changed,
                -1,
                StringDecoder.decode("YoNf")
            )
        }
        // Changed flags 0 give no stability hints, so the callee compares its controller argument
        // itself.
        NavEffects.ObserveNavEffects(navController, composer, 0)
        // Ends the trace section begun above; the same check keeps begin and end paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
