package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.SettingsRoute
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that renders SettingsRoute with the controller; the back stack
 * entry and animation scope go unused.
 */
internal class PrimaryRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, so a section is never opened without being closed.
        if (isTraceInProgress()) {
            traceEventStart(
                -1656545940,
                value,
                -1,
                StringDecoder.decode("YoN0C")
            )
        }
        // The changed flags of 0 force the callee to treat the controller as possibly changed on
        // each call.
        SettingsRoute(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
