/*
 * Holds the tab's NavHostController and, when invoked as composable content, composes
 * navigation11's NavigationHost with it, using neither scope nor entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation11.NavigationHost

internal class BottomNavTabSixContent(
    private val bottomNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NavigationHost(bottomNavController)
    }

}
