/*
 * Supplies destination content as an object instead of a lambda: the constructor stores a
 * NavHostController, and each composition of invoke passes that controller to
 * handleProfileEffects.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.handleProfileEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [handleProfileEffects].
 */
internal class NavScreenContent26(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // Only the field is used here; the scope and back stack entry are not passed along.
        handleProfileEffects(navController);
    }
}
