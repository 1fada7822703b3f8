/*
 * Shows BottomNavMenu as destination content, forwarding three values fixed at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.menu.BottomNavMenu
import runtime.strings.StringDecoder
import kotlin.Unit

/**
 * isMenuOpen is a plain Boolean, so a changed open state reaches the menu only through a new
 * instance, and hideMenu is forwarded without being called here.
 */
internal class BottomNavRouteContent2(
    private val bottomNavController: NavHostController,
    private val hideMenu: Function0<Unit>,
    private val isMenuOpen: Boolean,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        BottomNavMenu(navController = bottomNavController, hideMenu = hideMenu, isMenuOpen = isMenuOpen)
    }
}
