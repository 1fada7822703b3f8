package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.sections.navigation5.HandleNavigationEffects
import runtime.strings.StringDecoder

/**
 * Destination body that runs HandleNavigationEffects with the held controller. Like its siblings,
 * it accepts the scope and entry only to match the function type the graph expects.
 */
internal class NavDestinationContent81(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The unique key lets traces tell this body apart from the other destinations. The end
            // call below closes this section under the same check.
            traceEventStart(1231221462, changed, -1, StringDecoder.decode("YoNnb"))
        }
        // The zero mask marks no argument as stable, so the effects handler re-evaluates its
        // inputs.
        HandleNavigationEffects(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
