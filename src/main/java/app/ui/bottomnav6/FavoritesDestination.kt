/*
 * Supplies a destination's content by calling observeFeatureEffects with a controller fixed when
 * the object is built.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.observeFeatureEffects
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class FavoritesDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Parameter types match a navigation destination's content lambda, so an instance can stand in
     * for it.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        observeFeatureEffects(navController)
    }
}
