/*
 * Destination content that composes NavHostScreen from app.ui.navigation11, handing it the stored
 * controller and ignoring the animation scope and back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation11.NavHostScreen

import runtime.strings.StringDecoder


// Settings destination content
internal class BottomNavSettingsContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Nothing here reacts to the entry's arguments; each recomposition repeats the same call.
        NavHostScreen(navController = bottomNavController)
    }
}
