package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.PlaidLinkScreen

import runtime.strings.StringDecoder

/** Destination wrapper for PlaidLinkScreen. */
internal class NavDestination37(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Only navController reaches the screen; scope and entry are present only to satisfy
     * Function4.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The trace key is distinct per destination so sections can be told apart in a trace.
        if (isTraceInProgress()) {
            traceEventStart(1172203083, changed, -1,
                StringDecoder.decode("YoNoI"))
        }
        // Passing 0 as changed forces PlaidLinkScreen to treat its argument as possibly changed.
        PlaidLinkScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
