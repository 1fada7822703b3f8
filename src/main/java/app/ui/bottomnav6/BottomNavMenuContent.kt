/*
 * Composable content that runs ObserveNavEffects with the captured controller, the menu-hiding
 * callback and the menu-open flag.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.navigation.account.activity.ObserveNavEffects
import runtime.strings.StringDecoder

internal class BottomNavMenuContent(
    private val bottomNavController: NavHostController,
    private val hideMenu: () -> Unit,
    private val isMenuOpen: Boolean
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // isMenuOpen is a plain constructor Boolean, so it stays fixed for each instance; the
        // final argument is always true.
        ObserveNavEffects(
            bottomNavController,
            hideMenu,
            isMenuOpen,
            true
        )
    }

}
