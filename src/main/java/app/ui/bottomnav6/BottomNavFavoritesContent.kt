/*
 * Destination content that composes BottomNavScreen from the app.ui.navigation.bottomnav package
 * with the stored controller; invoke does not read the scope or entry it is passed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.bottomnav.BottomNavScreen

import runtime.strings.StringDecoder


// Favorites destination content
internal class BottomNavFavoritesContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Annotated so that invoke can call other composables, as the implemented function type
     * requires.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BottomNavScreen(bottomController = bottomNavController)
    }
}
