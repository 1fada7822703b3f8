/*
 * Destination content whose invoke composes ProfileScreen with the controller stored at
 * construction; it reads neither the animation scope nor the back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.bottomnav.profile.ProfileScreen

import runtime.strings.StringDecoder


// Profile destination content
internal class BottomNavProfileContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Compose invokes this like a lambda, because the class implements the composable function
     * type.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileScreen(
            navController = bottomNavController)
    }
}
