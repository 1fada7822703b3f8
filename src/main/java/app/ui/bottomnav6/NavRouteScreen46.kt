/*
 * Supplies a destination body that, when composed, draws DetailHost and passes it the navigation
 * controller given at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.DetailHost

import runtime.strings.StringDecoder


/**
 * Because the class is the composable function type itself, an instance can be used wherever that
 * function type is expected.
 */
internal class NavRouteScreen46(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        DetailHost(navController)

    }
}
