/*
 * Supplies a destination body that composes ObserveSecondEffects and hands it the host's
 * navigation controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.secondscreen.ObserveSecondEffects

import runtime.strings.StringDecoder


/**
 * Implementing the composable function type lets this class stand directly as the content of a
 * destination.
 */
internal class NavRouteScreen51(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        ObserveSecondEffects(navController)

    }
}
