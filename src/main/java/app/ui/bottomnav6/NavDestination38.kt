/*
 * Lets BankLinkScreen serve as destination content; the class is the composable callback and keeps
 * the controller passed to its constructor.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.BankLinkScreen

import runtime.strings.StringDecoder

/** Destination wrapper for BankLinkScreen. */
internal class NavDestination38(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The entry and scope are ignored, so BankLinkScreen renders from the controller alone,
        // with nothing taken from the route's arguments.
        BankLinkScreen(navController)
    }
}
