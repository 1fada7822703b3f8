package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.bottomnav.bottomNavHost
import runtime.strings.StringDecoder

/**
 * Route body that calls [bottomNavHost] with the bottom-nav controller.
 */
internal class BottomNavRouteContent14(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Ignores the back stack entry, so every visit renders identically.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // Trace start is skipped when no trace runs, and so is the matching end.
            ComposerKt.traceEventStart(770885678, changed, -1, StringDecoder.decode("YoN00"))
        }
        // Forwarding 0 as changed disables the callee's parameter-based skipping.
        bottomNavHost(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
