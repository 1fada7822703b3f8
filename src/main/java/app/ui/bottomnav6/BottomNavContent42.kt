/*
 * Composable content that runs ObserveNavEffects for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.effects.ObserveNavEffects
import runtime.strings.StringDecoder

internal class BottomNavContent42(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scope and entry go unread, so every invocation behaves the same whatever destination or
        // transition is shown.
        ObserveNavEffects(bottomNavController)
    }
}
