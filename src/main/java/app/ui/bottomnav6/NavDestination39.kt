package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.main.MainNavHost

import runtime.strings.StringDecoder

/** Destination wrapper for MainNavHost. */
internal class NavDestination39(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Scope and entry go unused; the nested host is given the same controller this destination
     * holds.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // This trace section wraps the whole nested host, so its time includes everything
        // MainNavHost composes.
        if (isTraceInProgress()) {
            traceEventStart(-758298743, changed, -1,
                StringDecoder.decode("YoNuf"))
        }
        // Changed is 0, so MainNavHost compares its controller argument itself each time.
        MainNavHost(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
