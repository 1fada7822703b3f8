package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.features.screen.BottomNavScreen
import runtime.strings.StringDecoder

/**
 * Route body that shows [BottomNavScreen] with the bottom-nav controller.
 */
internal class BottomNavRouteContent13(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * The animation scope and the entry are accepted only to match the route signature.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The start and end guards read the same flag, so sections stay balanced.
            ComposerKt.traceEventStart(1771941549, changed, -1, StringDecoder.decode("YoNBk"))
        }
        // Changed is 0, which means no skip is based on parameter equality.
        BottomNavScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
