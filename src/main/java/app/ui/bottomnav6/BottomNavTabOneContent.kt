/*
 * Holds the tab's NavHostController and, on each composition of this content, passes it to
 * navigation11's HandleRouteEffects composable with nothing else.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.HandleRouteEffects

internal class BottomNavTabOneContent(
    private  val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HandleRouteEffects(bottomNavController)
    }

}
