package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.tabs.BottomNavScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class SettingsDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the scope and back stack entry are not passed on
     * to the screen.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The key is a fixed trace id; the -1 marks that no dirty bits are reported beyond
        // changed.
        if (isTraceInProgress()) {
            traceEventStart(
                632930477,
                changed,
                -1,
                StringDecoder.decode("YoNQe")
            )
        }
        // Changed flags 0 mean no argument is marked static or unchanged, so the callee decides
        // whether to skip.
        BottomNavScreen.BottomNavContent(navController, composer, 0)
        // The end is guarded like the start, so the begin and end trace events always pair up.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
