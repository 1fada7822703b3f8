package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.firstscreen.ObserveFirstEffects
import runtime.strings.StringDecoder

/**
 * Route body that runs [ObserveFirstEffects] with the bottom-nav controller.
 */
internal class BottomNavRouteContent18(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Signature matches the composable route lambda, and the scope and entry are ignored.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // Start and end are both conditional on tracing, so they never unbalance.
            ComposerKt.traceEventStart(1061629490, changed, -1, StringDecoder.decode("YoNrm"))
        }
        // Changed is 0, so parameter equality never lets this call be skipped.
        ObserveFirstEffects(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
