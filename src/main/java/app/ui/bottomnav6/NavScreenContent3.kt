/*
 * Wraps LegalScreen in a composable function object whose invoke matches the content parameter of
 * a navigation destination, with the NavHostController fixed when the object is created.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.legal.LegalScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [LegalScreen].
 */
internal class NavScreenContent3(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Both invoke arguments are left out of this call; LegalScreen gets the stored controller.
        LegalScreen(navController);
    }
}
