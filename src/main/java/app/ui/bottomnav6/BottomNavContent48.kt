/*
 * Composable content that shows MainScreenHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation10.MainScreenHost
import runtime.strings.StringDecoder

internal class BottomNavContent48(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scope and entry are not read, so the same host is composed for every back-stack entry.
        MainScreenHost(bottomNavController)
    }
}
