package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.HandleProfileEffects

import runtime.strings.StringDecoder

/** Destination wrapper for HandleProfileEffects. */
internal class NavDestination43(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Only navController is forwarded; scope and entry satisfy the Function4 signature.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The label is decoded only under tracing, so the decode costs nothing otherwise.
        if (isTraceInProgress()) {
            traceEventStart(-1267251440, changed, -1,
                StringDecoder.decode("YoNX"))
        }
        // Changed is 0, so HandleProfileEffects receives no skip information from this wrapper.
        HandleProfileEffects(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
