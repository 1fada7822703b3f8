package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelrevia.app.ui.navigation.investments.portfolio.rebalance.MainScreen
import runtime.strings.StringDecoder

/**
 * Route body that shows the imported [MainScreen] with the bottom-nav controller.
 */
internal class BottomNavRouteContent12(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Route arguments in the back stack entry are not passed on.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The trace key is unique to this route body, and the guarded end below closes it.
            ComposerKt.traceEventStart(-1521969876, changed, -1, StringDecoder.decode("YoNBA"))
        }
        // Changed is 0, so the screen recomposes whenever this lambda is invoked.
        MainScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
