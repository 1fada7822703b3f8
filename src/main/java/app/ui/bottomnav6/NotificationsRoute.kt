package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation8.SecondaryNavigationHost

/**
 * The notifications route: the e-mail notification preferences (SecondaryNavigationHost), which no other route draws.
 */
internal class NotificationsRoute(
    private val parentNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // It receives the root graph's controller rather than a controller of its own.
        SecondaryNavigationHost(controller = parentNavController)
    }
}
