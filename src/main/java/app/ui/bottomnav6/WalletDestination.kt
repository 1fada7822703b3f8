package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.shared.sections.NavigationEffectsScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class WalletDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the scope and back stack entry are not passed on.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key labels this body in trace output; -1 means no dirty bits are reported
        // beyond changed.
        if (isTraceInProgress()) {
            traceEventStart(
                -624291311,
                changed,
                -1,
                StringDecoder.decode("YoNBt")
            )
        }
        // Changed flags 0 provide no stability hints, leaving the callee to compare its controller
        // argument.
        NavigationEffectsScreen.NavigationEffects(navController, composer, 0)
        // Closes the trace section opened above; the same check keeps begin and end paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
