package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.BackEventScreen
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that calls BackEventScreen.showBackEvents with the controller;
 * entry arguments are not read.
 */
internal class ProfileRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Both trace calls use the same guard, so start and end always match.
        if (isTraceInProgress()) {
            traceEventStart(
                947235924,
                value,
                -1,
                StringDecoder.decode("YoNx")
            )
        }
        // With changed flags of 0, the callee re-checks its parameters rather than trusting the
        // caller.
        BackEventScreen.showBackEvents(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
