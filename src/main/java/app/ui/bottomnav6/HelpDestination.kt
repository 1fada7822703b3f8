package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.NavEventScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class HelpDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; only the host's controller reaches the drawn
     * content.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key labels this body in traces and should stay distinct from the other routes'
        // keys.
        if (isTraceInProgress()) {
            traceEventStart(
                -1806524046,
                changed,
                -1,
                StringDecoder.decode("YoN0t")
            )
        }
        // Changed flags 0 mark no argument as unchanged, so the callee compares the controller
        // itself.
        NavEventScreen.Content(navController, composer, 0)
        // Guarded alike with the start, so each begin gets exactly one end.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
