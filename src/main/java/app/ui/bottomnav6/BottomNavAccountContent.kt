/*
 * Supplies destination content as a callable object: invoke ignores its animation scope and back
 * stack entry, and passes only the controller given at construction to observeFeatureEffects.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.observeFeatureEffects

import runtime.strings.StringDecoder


// Account destination content
internal class BottomNavAccountContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Matches the content signature that Navigation Compose destinations take.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        observeFeatureEffects(
            navController = bottomNavController)
    }
}
