/*
 * Stores a NavHostController so that an instance can stand in as composable destination content of
 * type (AnimatedContentScope, NavBackStackEntry) -> Unit, forwarding that controller to
 * NavEffectScreen.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.NavEffectScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavEffectScreen].
 */
internal class NavScreenContent29(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // What is composed depends only on the constructor's controller, not on the entry.
        NavEffectScreen(navController);
    }
}
