/*
 * Holds one NavHostController and exposes it as a composable (AnimatedContentScope,
 * NavBackStackEntry) -> Unit, so an instance can serve as destination content that calls
 * NavigationHost with that controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation8.NavigationHost

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationHost].
 */
internal class NavScreenContent22(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // The scope and entry arguments do not reach this call, so every entry gets the same
        // controller.
        NavigationHost(navController);
    }
}
