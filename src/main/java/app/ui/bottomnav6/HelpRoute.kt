package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.HandleNavigationEffects

/**
 * The help route: the help and support screen (HandleNavigationEffects).
 */
internal class HelpRoute(
    private val parentNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This is app.ui.navigation's HandleNavigationEffects, not the navigation4 one used by
        // OnboardingRoute and the VERIFICATION destination.
        HandleNavigationEffects(parentNavController)
    }
}
