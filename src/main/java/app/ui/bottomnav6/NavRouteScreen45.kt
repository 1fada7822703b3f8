/*
 * Supplies a destination body that draws the screen imported under the alias LinkScreenContent and
 * passes it the host's navigation controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation8.VmNavScreen as LinkScreenContent

import runtime.strings.StringDecoder


/**
 * The controller is fixed at construction, so each composition of this destination hands the same
 * instance onward.
 */
internal class NavRouteScreen45(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        LinkScreenContent(navController)

    }
}
