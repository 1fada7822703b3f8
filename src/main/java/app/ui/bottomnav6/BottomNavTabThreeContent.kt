/*
 * Keeps the tab's NavHostController and, each time this content is composed, passes it to
 * navigation11's HandleNavEffects composable and does nothing more.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.HandleNavEffects

internal class BottomNavTabThreeContent(
    private  val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HandleNavEffects(bottomNavController)
    }

}
