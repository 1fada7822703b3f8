package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.sections.navigation5.EffectNavHost
import runtime.strings.StringDecoder

/**
 * Destination body that runs EffectNavHost with the held controller. The scope and entry
 * parameters are there only to satisfy the function type that the graph calls.
 */
internal class NavDestinationContent85(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // This key is distinct from the sibling bodies' keys, so each destination gets its own
            // trace section. The matching end call sits below under the same check.
            traceEventStart(1665185106, changed, -1, StringDecoder.decode("YoNBj"))
        }
        // Zero flags pass no change information, so EffectNavHost evaluates its arguments itself.
        EffectNavHost(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
