/*
 * Supplies a navigation destination's body as an object that, when composed, draws ContactScreen
 * with the host's navigation controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.ContactScreen

import runtime.strings.StringDecoder


/**
 * Implementing the composable function type lets an instance stand directly as the body of a
 * destination.
 */
internal class NavRouteScreen44(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        ContactScreen(navController)

    }
}
