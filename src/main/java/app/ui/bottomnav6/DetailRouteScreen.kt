package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.ProfileRoute
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that renders ProfileRoute with the controller; the back stack
 * entry and animation scope go unused.
 */
internal class DetailRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, so the trace section stays balanced.
        if (isTraceInProgress()) {
            traceEventStart(
                2129468659,
                value,
                -1,
                StringDecoder.decode("YoNim")
            )
        }
        // The changed flags of 0 leave the callee to compare the controller itself.
        ProfileRoute(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
