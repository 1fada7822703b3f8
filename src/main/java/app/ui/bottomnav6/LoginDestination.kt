package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav7.BottomNavRoute
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class LoginDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; only the host's controller reaches the drawn
     * content.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The key number only labels this body in trace output; change it and traces lose their
        // match.
        if (isTraceInProgress()) {
            traceEventStart(
                1815163212,
                changed,
                -1,
                StringDecoder.decode("YoNB3")
            )
        }
        // Changed flags 0 leave stability checks to the callee, which compares the controller on
        // each recomposition.
        BottomNavRoute.BottomNavHost(navController, composer, 0)
        // Guarded like the start so that an end is never emitted without its matching begin.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
