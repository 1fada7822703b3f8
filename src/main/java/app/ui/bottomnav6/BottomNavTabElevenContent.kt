/*
 * Keeps the tab's NavHostController and passes it to a BottomNavHost whenever this tab's content
 * composes.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.navigation.bottom.BottomNavHost

internal class BottomNavTabElevenContent(
    private val bottomNavController: NavHostController
) {
    /**
     * As an operator invoke, an instance can be called as instance(scope, entry) wherever such a
     * content lambda fits.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This BottomNavHost is ixvora.n739h8.nZDmA2.ui.navigation.bottom's, chosen by the import, not
        // navigation11's or bottomnav2's.
        BottomNavHost(bottomNavController)
    }
}
