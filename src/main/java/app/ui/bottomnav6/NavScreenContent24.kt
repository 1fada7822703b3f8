/*
 * Packages a call to handleSignInEffects as a composable function object of the type navigation
 * destinations take as content, binding the NavHostController when the instance is built rather
 * than when it runs.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.handleSignInEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [handleSignInEffects].
 */
internal class NavScreenContent24(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Each composition calls handleSignInEffects with the same controller, whatever entry is
        // shown.
        handleSignInEffects(navController);
    }
}
