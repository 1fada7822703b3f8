package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.shared.sections.FeatureEffects
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class FavoritesDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; only the host's controller is handed on.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key labels this body in trace output; -1 means no extra dirty bits are
        // reported.
        if (isTraceInProgress()) {
            traceEventStart(
                123977780,
                changed,
                -1,
                StringDecoder.decode("YoNBr")
            )
        }
        // Changed flags 0 give no stability hints, so the callee compares the controller argument
        // itself.
        FeatureEffects.observeFeatureEffects(navController, composer, 0)
        // Guarded like the start, so the trace end is emitted only when a begin was.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
