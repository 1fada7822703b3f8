/*
 * Wraps the tab's NavHostController so that invoking this content composes navigation11's
 * MainScreen with that same controller on every composition.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.MainScreen

internal class BottomNavTabFourContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MainScreen(bottomNavController)
    }

}
