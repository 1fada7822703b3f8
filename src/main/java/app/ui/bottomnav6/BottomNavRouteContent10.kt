package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.bottom.BottomNavContent
import runtime.strings.StringDecoder

/**
 * Route body that shows [BottomNavContent] driven by the bottom-nav controller only.
 */
internal class BottomNavRouteContent10(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * The back stack entry is ignored, so route arguments never reach the content.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // Each route body uses its own trace key so traces tell the routes apart.
            ComposerKt.traceEventStart(-1634543169, changed, -1, StringDecoder.decode("YoNuo"))
        }
        // Changed is 0, so the callee does no skip check on its parameters.
        BottomNavContent(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
