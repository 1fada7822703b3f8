/*
 * Keeps a NavHostController and renders SettingsScreen with it each time the navigation host
 * composes this destination.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.settings.SettingsScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent26(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Only the stored controller is forwarded; neither invoke parameter reaches the settings
        // screen, so it cannot see route arguments.
        SettingsScreen(
            bottomNavController)
    }
}
