package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav7.TabNavScreen
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class OverviewDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The scope and back stack entry are not passed on, so the drawn screen reads nothing from the
     * entry's arguments.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The trace start and end sit under the same check so that each begin is matched by one
        // end.
        if (isTraceInProgress()) {
            traceEventStart(
                -1731534993,
                changed,
                -1,
                StringDecoder.decode("YoNBK")
            )
        }
        // Passing 0 as the changed flags gives the callee no stability hints, so it compares its
        // controller argument itself.
        TabNavScreen.TabContent(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
