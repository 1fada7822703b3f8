package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.secondscreen.ObserveSecondEffects
import runtime.strings.StringDecoder

/**
 * Route body that runs [ObserveSecondEffects] with the bottom-nav controller.
 */
internal class BottomNavRouteContent17(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Route arguments from the entry are not read, and only the controller is used.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // Trace key unique to this body, and its end is guarded by the same flag.
            ComposerKt.traceEventStart(2062685361, changed, -1, StringDecoder.decode("YoNpC"))
        }
        // Passing 0 for changed means the callee cannot skip on unchanged input.
        ObserveSecondEffects(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
