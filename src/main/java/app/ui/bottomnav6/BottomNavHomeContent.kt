/*
 * Destination content whose invoke composes ObserveEffects with the controller held since
 * construction, leaving the animation scope and back stack entry unused.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.effects.ObserveEffects

import runtime.strings.StringDecoder


// Home destination content
internal class BottomNavHomeContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Recomposition calls this again with the same controller instance, because the field is
        // never reassigned.
        ObserveEffects(
            controller = bottomNavController)
    }
}
