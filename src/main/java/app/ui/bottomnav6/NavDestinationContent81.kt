/*
 * Destination content that composes HandleNavigationEffects with the held controller and emits
 * nothing else of its own.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.HandleNavigationEffects
import runtime.strings.StringDecoder

/**
 * Implements the content function type directly, so an instance can stand in for a composable
 * lambda.
 */
internal class NavDestinationContent81(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HandleNavigationEffects(navController)

    }
}
