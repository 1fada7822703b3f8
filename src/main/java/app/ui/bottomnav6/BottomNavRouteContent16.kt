package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.features.tabs.home.ObserveEffects
import runtime.strings.StringDecoder

/**
 * Route body that runs [ObserveEffects] with the bottom-nav controller.
 */
internal class BottomNavRouteContent16(
    private val bottomNavController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * The animation scope and the back stack entry are unused by this body.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The guarded start here pairs with the guarded end after the call.
            ComposerKt.traceEventStart(-1231226064, changed, -1, StringDecoder.decode("YoNPN"))
        }
        // Changed is 0, so there is no skip check on the controller argument.
        ObserveEffects(navController = bottomNavController, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
