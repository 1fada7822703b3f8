/*
 * Shows SecondaryScreen as destination content, passing the bottom-nav controller from the
 * constructor as its navController.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelrevia.app.ui.navigation.investments.portfolio.advisortrial.SecondaryScreen
import runtime.strings.StringDecoder

internal class BottomNavRouteContent15(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Neither invoke argument is used, so the output does not vary with the back-stack entry or
     * the transition.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SecondaryScreen(navController = bottomNavController)
    }
}
