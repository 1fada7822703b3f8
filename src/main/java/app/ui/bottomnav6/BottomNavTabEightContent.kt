/*
 * Holds the tab's NavHostController and, when composed with an animation scope and back-stack
 * entry, calls bottomnav2's showBottomNav extension on that controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.showBottomNav

internal class BottomNavTabEightContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        bottomNavController.showBottomNav()
    }

}
