/*
 * Wraps the bottom navigation tab content in the composable destination-content signature, so it
 * can be supplied as navigation destination content.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.bottom.BottomNavContent

/**
 * View content for bottom navigation tabs.
 */
internal class BottomNavTabContent(
    private val bottomNavController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back-stack entry are unused, so every destination using this
        // instance renders the same content.
        BottomNavContent(bottomNavController)
    }
}
