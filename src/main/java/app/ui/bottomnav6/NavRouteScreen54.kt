/*
 * Supplies a destination body that calls observeNavigation with the navigation controller given at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.observeNavigation

import runtime.strings.StringDecoder


internal class NavRouteScreen54(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // observeNavigation runs on every execution of invoke and receives the same held
        // controller each time.
        observeNavigation(navController)

    }
}
