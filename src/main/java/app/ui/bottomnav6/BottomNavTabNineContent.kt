/*
 * Keeps one NavHostController per instance and, when invoked inside composition, renders
 * navigation11's BottomNavScreen with it as the only argument passed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.BottomNavScreen

internal  class BottomNavTabNineContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BottomNavScreen(bottomNavController)
    }

}
