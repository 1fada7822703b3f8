package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.BackScreen

import runtime.strings.StringDecoder

/** Destination wrapper for BackScreen. */
internal class NavDestination33(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Called as a navigation composable body; the scope and entry arguments are accepted to match
     * the Function4 shape but not read here.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Trace start and end are each guarded by the same check, so a trace opened here is closed
        // below only if tracing is still on.
        if (isTraceInProgress()) {
            traceEventStart(738239439, changed, -1,
                StringDecoder.decode("YoNQR"))
        }
        // Passes 0 as the changed flags, so BackScreen treats every parameter as unknown rather
        // than reusing the caller's bits.
        BackScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
