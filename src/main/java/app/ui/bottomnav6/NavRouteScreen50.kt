/*
 * Supplies a destination body that composes ObserveEffects with the navigation controller given at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.home.ObserveEffects

import runtime.strings.StringDecoder


internal class NavRouteScreen50(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // ObserveEffects receives the host's own controller, so any navigation it performs acts on
        // this graph's back stack.
        ObserveEffects(navController)

    }
}
