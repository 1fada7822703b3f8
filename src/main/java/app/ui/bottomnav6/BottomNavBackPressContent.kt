package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.BottomNav

import runtime.strings.StringDecoder


/**
 * Renders the bottom nav with the menu fixed closed and a hide callback that does nothing.
 */
internal class BottomNavBackPressContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered no-op callback, created once per composition slot
        composer.startReplaceGroup(-1542676094)
        var remembered = composer.rememberedValue()
        if (remembered == Composer.Empty) {
            remembered = {}
            composer.updateRememberedValue(remembered)
        }
        // Cast is safe only because this slot is written solely with the () -> Unit above.
        @Suppress("UNCHECKED_CAST")
        val hideMenu = remembered as () -> Unit
        composer.endReplaceGroup()
        BottomNav(
            navController = bottomNavController,
            hideMenu = hideMenu,
            isMenuOpen = false,
            composer = composer,
            changed = 432
        )
    }
}
