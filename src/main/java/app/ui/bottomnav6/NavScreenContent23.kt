/*
 * Turns a NavHostController captured at construction into a composable destination lambda;
 * composing it calls the imported NavigationScreen, used here under the alias NavigationContent,
 * with that controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation8.NavigationScreen as NavigationContent

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationContent].
 */
internal class NavScreenContent23(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Only the stored controller is forwarded; the transition scope and back stack entry play
        // no part.
        NavigationContent(navController);
    }
}
