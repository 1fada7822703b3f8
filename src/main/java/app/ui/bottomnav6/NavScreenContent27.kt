/*
 * Adapts observeEffects to the composable content signature that takes an AnimatedContentScope and
 * a NavBackStackEntry, keeping the NavHostController it needs as a private constructor property.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.observeEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [observeEffects].
 */
internal class NavScreenContent27(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Calls observeEffects with the stored controller on each composition of this destination.
        observeEffects(navController);
    }
}
