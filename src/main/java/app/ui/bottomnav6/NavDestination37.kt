/*
 * Packages PlaidLinkScreen as a destination body by implementing the composable function of
 * animation scope and back stack entry directly.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.PlaidLinkScreen

import runtime.strings.StringDecoder

/** Destination wrapper for PlaidLinkScreen. */
internal class NavDestination37(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the stored controller reaches PlaidLinkScreen; any arguments carried by the entry
        // and the animation scope stay unused in this wrapper.
        PlaidLinkScreen(navController)
    }
}
