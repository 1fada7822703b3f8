/*
 * Composable content that runs observeEffects for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.observeEffects
import runtime.strings.StringDecoder

internal class BottomNavContent45(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry parameters are ignored, so this call depends only on the captured
        // controller.
        observeEffects(bottomNavController)
    }
}
