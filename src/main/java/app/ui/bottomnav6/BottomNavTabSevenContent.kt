/*
 * Carries the tab's NavHostController and, whenever this content is invoked in composition, calls
 * navigation11's observeNavigationEffects with that controller as its sole argument.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.observeNavigationEffects

internal  class BottomNavTabSevenContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        observeNavigationEffects(bottomNavController)
    }

}
