/*
 * Supplies a destination body that draws ScreenHost with the host's navigation controller whenever
 * the destination is composed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.ScreenHost

import runtime.strings.StringDecoder


internal class NavRouteScreen47(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Handing over the controller gives ScreenHost the same back stack that hosts this
        // destination.
        ScreenHost(navController)

    }
}
