package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.flows.route.ObserveEffects

import runtime.strings.StringDecoder

/** Destination wrapper for ObserveEffects. */
internal class NavDestination40(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Only the captured controller is used; scope and entry exist for the Function4 contract.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Tracing is guarded at both ends so nothing is recorded while no trace is running.
        if (isTraceInProgress()) {
            traceEventStart(-518982349, changed, -1,
                StringDecoder.decode("YoN7m"))
        }
        // Passing 0 for changed gives ObserveEffects no stability hints from here.
        ObserveEffects(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
