package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.SupportScreen
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that forwards only the controller to SupportScreen and ignores
 * the back stack entry and animation scope.
 */
internal class ControllerRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end are guarded by the same check, so a trace section is opened only when it
        // is also closed.
        if (isTraceInProgress()) {
            traceEventStart(
                273955886,
                value,
                -1,
                StringDecoder.decode("YoNuI")
            )
        }
        // Passing 0 as the changed flags makes the callee treat its inputs as unknown and
        // recompute.
        SupportScreen(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
