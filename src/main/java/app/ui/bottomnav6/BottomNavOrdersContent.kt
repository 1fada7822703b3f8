/*
 * Destination content that composes BottomNavScreen from app.ui.bottomnav4, a different function
 * from the one the favorites content imports, and passes it the stored controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav4.BottomNavScreen

import runtime.strings.StringDecoder


// Orders destination content
internal class BottomNavOrdersContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry are not used.
        BottomNavScreen(bottomController = bottomNavController)
    }
}
