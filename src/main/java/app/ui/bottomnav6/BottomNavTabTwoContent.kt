/*
 * Keeps the tab's NavHostController and, when composed, calls navigation11's BottomBar by its
 * fully qualified name, because this file imports nothing from navigation11.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal  class BottomNavTabTwoContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        app.ui.navigation11.BottomBar(bottomNavController)
    }

}
