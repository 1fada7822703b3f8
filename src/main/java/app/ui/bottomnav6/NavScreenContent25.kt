/*
 * Binds a NavHostController into a composable object matching the (AnimatedContentScope,
 * NavBackStackEntry) -> Unit content type, so an instance registered for a destination calls
 * MainScreen with the bound controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pelrevia.app.ui.navigation.investments.portfolio.rebalance.MainScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [MainScreen].
 */
internal class NavScreenContent25(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // No value from the entry is forwarded, so MainScreen receives only the controller.
        MainScreen(navController);
    }
}
