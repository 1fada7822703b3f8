/*
 * Acts as destination content that draws BottomNavContent with the bottom-nav controller captured
 * when the object was created.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.bottom.BottomNavContent
import runtime.strings.StringDecoder

internal class BottomNavRouteContent10(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The same controller instance is passed on each recomposition, and the back-stack entry
        // is never read.
        BottomNavContent(bottomNavController)
    }
}
