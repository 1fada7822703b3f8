/*
 * Keeps a NavHostController from construction and, as a composable (AnimatedContentScope,
 * NavBackStackEntry) -> Unit, calls observeNavigationEffects with it whenever the destination
 * content is composed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.navigation.cards.observeNavigationEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [observeNavigationEffects].
 */
internal class NavScreenContent30(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // The same controller instance is passed on each composition, because the private
        // constructor property is never reassigned.
        observeNavigationEffects(navController);
    }
}
