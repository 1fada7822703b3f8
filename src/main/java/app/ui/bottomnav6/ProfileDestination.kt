package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav7.SideNavRoute
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class ProfileDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the composer and changed flags come from the nav
     * host.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The key number identifies this body in traces only and must stay distinct from its
        // siblings.
        if (isTraceInProgress()) {
            traceEventStart(
                -549302258,
                changed,
                -1,
                StringDecoder.decode("YoNiq")
            )
        }
        // Passing 0 as the changed flags makes the callee compare the controller itself instead of
        // trusting the caller.
        SideNavRoute.SideNavHost(navController, composer, 0)
        // This end must pair with the start above; both check tracing, so a skipped start means a
        // skipped end.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
