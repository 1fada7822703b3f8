/*
 * Composable content that shows MainNavHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.MainNavHost
import runtime.strings.StringDecoder

internal class BottomNavContent52(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Implementing the composable function type lets the instance serve directly as such a
        // content lambda; its arguments go unread.
        MainNavHost(bottomNavController)
    }
}
