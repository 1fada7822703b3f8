/*
 * Composable content that shows BottomNavSectionHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.feature.hosts.bottomnav.BottomNavSectionHost
import runtime.strings.StringDecoder

internal class BottomNavContent51(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry arguments are unused here, so the output depends only on the
        // captured controller and the state it holds.
        BottomNavSectionHost(bottomNavController)
    }
}
