package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.effect.EffectScreen

import runtime.strings.StringDecoder

/** Destination wrapper for EffectScreen. */
internal class NavDestination42(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Like the other destinations, scope and entry are unused here.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Each destination uses its own trace key so its section is distinguishable.
        if (isTraceInProgress()) {
            traceEventStart(1845483121, changed, -1,
                StringDecoder.decode("YoNph"))
        }
        // A zero changed value makes EffectScreen decide for itself whether its argument changed.
        EffectScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
