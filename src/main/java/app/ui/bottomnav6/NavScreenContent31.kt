/*
 * Exposes AltNavEffectScreen as a composable destination object: the constructor takes the
 * NavHostController, and invoke, which has the content-lambda signature, calls the screen with it.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.AltNavEffectScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [AltNavEffectScreen].
 */
internal class NavScreenContent31(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry reaches AltNavEffectScreen; only
        // the controller does.
        AltNavEffectScreen(navController);
    }
}
