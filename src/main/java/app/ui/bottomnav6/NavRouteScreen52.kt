/*
 * Supplies a destination body that composes ObserveFirstEffects with the navigation controller
 * captured when the object is built.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.firstscreen.ObserveFirstEffects

import runtime.strings.StringDecoder


internal class NavRouteScreen52(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The annotation on the override matches the composable function type, so invoke can only be
     * called during composition.
     */
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        ObserveFirstEffects(navController)

    }
}
