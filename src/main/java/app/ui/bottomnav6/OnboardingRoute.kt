package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation4.HandleNavigationEffects

/**
 * The onboarding route: the identity verification questions (HandleNavigationEffects of the sign-in journey), which no other route draws.
 */
internal class OnboardingRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Same composable and controller as the RouteNames.VERIFICATION destination, so both
        // routes show the same screen.
        HandleNavigationEffects(navController)
    }
}
