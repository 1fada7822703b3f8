/*
 * Destination content that calls renderNavEffects with the stored controller each time it
 * composes.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.renderNavEffects
import runtime.strings.StringDecoder

/**
 * The constructor takes the controller once; invoke can run many times and reuses the same
 * reference.
 */
internal class NavDestinationContent84(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        renderNavEffects(navController)

    }
}
