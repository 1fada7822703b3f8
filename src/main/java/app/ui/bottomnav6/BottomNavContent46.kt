/*
 * Composable content that runs NavigationEffects for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.NavigationEffects
import runtime.strings.StringDecoder

internal class BottomNavContent46(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither the animation scope nor the back-stack entry reaches this call; only the
        // captured controller is passed.
        NavigationEffects(bottomNavController)
    }
}
