package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.NavEventScreen
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that calls NavEventScreen.showNavEvents with the controller;
 * the back stack entry and animation scope go unused.
 */
internal class SecondaryRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, keeping the trace section balanced around the call.
        if (isTraceInProgress()) {
            traceEventStart(
                -474313205,
                value,
                -1,
                StringDecoder.decode("YoNog")
            )
        }
        // The changed flags of 0 mark the controller as of unknown stability, so the callee does
        // not skip on that basis.
        NavEventScreen.showNavEvents(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
