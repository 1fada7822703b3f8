package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.navigation.AppNavHost
import runtime.strings.StringDecoder

/** Route content that shows [AppNavHost] with both the outer and the bottom-nav controller. */
internal class BottomNavRouteContent1(
    private val navController: NavHostController,
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders the route body for a composable destination; the animation scope and back stack
     * entry go unused, so every entry shows the same host regardless of arguments.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        // Trace start and end are both guarded by the same check, so they stay paired when tracing
        // toggles off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-49073728, changed, -1, StringDecoder.decode("YoNBV"))
        }
        // Passes changed as 0 rather than forwarding the caller's bits, so the callee cannot skip
        // on stability and recomposes whenever this lambda runs.
        AppNavHost(navController = navController, bottomNavController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
