/*
 * Captures a NavHostController and, when composed as destination content, calls the
 * NavigationScreen imported from the navigation6 package with it; the invoke override gives the
 * object the function type a destination expects.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.NavigationScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationScreen].
 */
internal class NavScreenContent28(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // The scope and entry are not passed on, only the controller.
        NavigationScreen(navController);
    }
}
