/*
 * Destination content that composes PlaidLinkScreen from app.ui.plaidlink with the stored
 * controller, ignoring both invoke parameters.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.PlaidLinkScreen

import runtime.strings.StringDecoder


// More destination content
internal class BottomNavMoreContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Takes the scope and entry only to satisfy the function type it implements.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PlaidLinkScreen(navController = bottomNavController)
    }
}
