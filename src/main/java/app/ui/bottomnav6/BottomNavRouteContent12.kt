/*
 * Shows MainScreen as destination content, forwarding the bottom-nav controller held since
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelrevia.app.ui.navigation.investments.portfolio.rebalance.MainScreen
import runtime.strings.StringDecoder

internal class BottomNavRouteContent12(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MainScreen(bottomNavController)
    }
}
