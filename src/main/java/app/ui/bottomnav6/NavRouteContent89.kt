package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.apiscreen.navigation.EffectNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent89 - Zeigt EffectNavHost.
 *
 * Zeigt EffectNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent89(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt EffectNavHost Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The start event is emitted only while a trace is running, which matches the guarded end
        // event after EffectNavHost.
        if (isTraceInProgress()) {
            // This key belongs to this route alone. Reusing another route's key would merge their
            // trace slices. The changed flags pass through unchanged, with -1 in place of dirty
            // flags.
            traceEventStart(2099148750, changed, -1, StringDecoder.decode("YoN7w"))
        }
        // The flags argument of 0 means nothing is known about navController, so EffectNavHost
        // checks for changes itself. The scope and entry are ignored here.
        EffectNavHost(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
