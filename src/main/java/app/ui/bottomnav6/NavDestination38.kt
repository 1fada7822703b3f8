package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.BankLinkScreen

import runtime.strings.StringDecoder

/** Destination wrapper for BankLinkScreen. */
internal class NavDestination38(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The Function4 parameters beyond composer and changed are ignored in this body.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Start and end each check tracing, keeping the body free of trace cost when it is off.
        if (isTraceInProgress()) {
            traceEventStart(-1940531478, changed, -1,
                StringDecoder.decode("YoN78"))
        }
        // Forwarding 0 rather than changed means BankLinkScreen gets no skip hints from this
        // caller.
        BankLinkScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
