package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelrevia.app.ui.navigation.investments.portfolio.advisortrial.SecondaryScreen
import runtime.strings.StringDecoder

/**
 * Route body that shows the imported [SecondaryScreen] with the bottom-nav controller.
 */
internal class BottomNavRouteContent15(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Only the stored controller reaches the screen, and the route arguments are dropped.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // Uses a distinct trace key, and its paired end call follows the screen.
            ComposerKt.traceEventStart(-230170193, changed, -1, StringDecoder.decode("YoNiU"))
        }
        // Changed is 0, so recomposition here always re-runs the screen body.
        SecondaryScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
