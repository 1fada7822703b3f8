/*
 * Makes the same call as BottomNavTabEightContent: when invoked in composition, it runs
 * bottomnav2's showBottomNav on the NavHostController given at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.showBottomNav

internal class BottomNavTabTwelveContent(
    private  val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        bottomNavController.showBottomNav()
    }
}
