package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation6.observeDetailEffects

/**
 * Implements the four-argument composable lambda shape a navigation destination expects, so an
 * instance can be passed where that content lambda is required.
 */
internal class NavHostDestination(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Passes zero as the changed flags, so every call is treated as having no known-stable
        // arguments.
        observeDetailEffects(navController, composer, 0)
    }
}
