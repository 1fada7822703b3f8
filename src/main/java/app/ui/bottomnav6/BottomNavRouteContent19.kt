package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.features.tabs.host.BottomNavHost
import runtime.strings.StringDecoder

/**
 * Route body that shows [BottomNavHost] with the bottom-nav controller.
 */
internal class BottomNavRouteContent19(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * The back stack entry is not used, so route arguments are not applied.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The trace key identifies this route body, and the guarded end below matches it.
            ComposerKt.traceEventStart(60573619, changed, -1, StringDecoder.decode("YoNBv"))
        }
        // Changed is 0, so the host re-runs whenever this lambda is recomposed.
        BottomNavHost(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
