package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation9.navigationRoute

import runtime.strings.StringDecoder

/** Destination wrapper for navigationRoute. */
internal class NavDestination4(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Matches the navigation content lambda shape; scope and entry are not passed on.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The key number only identifies this trace section and has no runtime effect otherwise.
        if (isTraceInProgress()) {
            traceEventStart(1285506241, changed, -1,
                StringDecoder.decode("YoNug"))
        }
        // A changed value of 0 tells navigationRoute that nothing about its argument is known to
        // be unchanged.
        navigationRoute(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
