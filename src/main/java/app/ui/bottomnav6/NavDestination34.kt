package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.LostCardScreen

import runtime.strings.StringDecoder

/** Destination wrapper for LostCardScreen. */
internal class NavDestination34(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Same Function4 shape as the other destinations; scope and entry are ignored and only
     * navController reaches the screen.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The key number and the decoded name only label the trace section; they do not affect
        // what is composed.
        if (isTraceInProgress()) {
            traceEventStart(1920472174, changed, -1,
                StringDecoder.decode("YoN0B"))
        }
        // A fixed 0 for changed means no stability information from this caller is forwarded to
        // LostCardScreen.
        LostCardScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
