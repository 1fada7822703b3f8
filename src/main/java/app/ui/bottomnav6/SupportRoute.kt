package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation4.SupportScreen

/**
 * The support route: the support contact screen of the sign-in journey (SupportScreen), which no other route draws.
 */
internal class SupportRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This is the navigation4 SupportScreen, given the root controller as the other sign-in
        // journey routes are.
        SupportScreen(navController)
    }
}
