package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.MainScreen
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that renders MainScreen with the controller; the back stack
 * entry and animation scope go unused.
 */
internal class SettingsRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, so the trace section always closes once opened.
        if (isTraceInProgress()) {
            traceEventStart(
                -234996811,
                value,
                -1,
                StringDecoder.decode("YoN8")
            )
        }
        // The changed flags of 0 mean no parameter is reported as stable or unchanged.
        MainScreen(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
