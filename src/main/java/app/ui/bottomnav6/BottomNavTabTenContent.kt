/*
 * Stores the tab's NavHostController and composes BottomNavHost with it; this is navigation11's
 * BottomNavHost, not the one BottomNavTabElevenContent imports.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.BottomNavHost

internal  class BottomNavTabTenContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BottomNavHost(bottomNavController)
    }
}
