package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.aPlw79.mx9nu7.ObserveBottomEffects
import runtime.strings.StringDecoder

/**
 * Route body that runs [ObserveBottomEffects] against the bottom-nav controller.
 */
internal class BottomNavRouteContent11(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Neither the animation scope nor the back stack entry is read here.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The trace section opened here must close after the call below, inside the same
            // guard.
            ComposerKt.traceEventStart(-520914005, changed, -1, StringDecoder.decode("YoNr7"))
        }
        // Changed is 0, so parameter stability is never used to skip this call.
        ObserveBottomEffects(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
