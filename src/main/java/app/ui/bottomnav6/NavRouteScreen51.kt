package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.secondscreen.ObserveSecondEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for ObserveSecondEffects; the controller passed at construction is the only input
 * this screen receives.
 */
internal class NavRouteScreen51(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1342240493, changed, -1,
                StringDecoder.decode("YoN0P")
            )
        }

        // The changed mask of 0 passed here is independent of the changed value this method
        // receives from the navigation host.
        ObserveSecondEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
