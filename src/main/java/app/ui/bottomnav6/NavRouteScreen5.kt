/*
 * Supplies a destination body that composes NavigationEffects with the host's navigation
 * controller whenever the destination is composed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.NavigationEffects

import runtime.strings.StringDecoder


/**
 * The controller is held privately and never replaced, so every recomposition passes the same
 * object.
 */
internal class NavRouteScreen5(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        NavigationEffects(navController)

    }
}
