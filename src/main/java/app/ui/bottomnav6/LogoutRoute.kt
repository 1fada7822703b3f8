package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.apiscreen.ApiScreen

/**
 * The logout route: the sign-in screen (ApiScreen), with no pending token or push approval.
 */
internal class LogoutRoute(
    private val parentNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The token request and push-approval data are left to ApiScreen's defaults, and the
        // toggle does nothing, so no logged-in flag changes from here.
        ApiScreen(parentNavController, onToggleApiModifierButtonVisibility = {})
    }
}
