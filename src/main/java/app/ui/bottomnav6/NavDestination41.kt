package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.contact.effect.HandleEffects

import runtime.strings.StringDecoder

/** Destination wrapper for HandleEffects. */
internal class NavDestination41(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Scope and entry are ignored; the body depends only on navController.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The decoded string is used only as the trace section name.
        if (isTraceInProgress()) {
            traceEventStart(663250386, changed, -1,
                StringDecoder.decode("YoNuX"))
        }
        // Changed is fixed at 0 instead of forwarding this call's changed bits.
        HandleEffects(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
