/*
 * Stores the tab's NavHostController and, each time this content composes, hands it to
 * navigation11's NavHostScreen, taking no other input from scope or entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.NavHostScreen

internal class BottomNavTabFiveContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NavHostScreen(bottomNavController)
    }
}
