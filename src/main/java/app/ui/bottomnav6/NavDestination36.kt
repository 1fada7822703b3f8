package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.observeNavEffects

import runtime.strings.StringDecoder

/** Destination wrapper for observeNavEffects. */
internal class NavDestination36(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Signature matches the navigation content lambda; scope and entry are not forwarded.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The trace label is decoded only while tracing is active, so normal composition skips the
        // decode.
        if (isTraceInProgress()) {
            traceEventStart(-10029652, changed, -1,
                StringDecoder.decode("YoNni"))
        }
        // Called with changed 0, discarding the incoming changed bits for the callee.
        observeNavEffects(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
