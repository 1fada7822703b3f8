/*
 * Makes CardActionsScreen usable as destination content; an instance is the composable callback
 * itself, holding the controller it hands on.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.CardActionsScreen

import runtime.strings.StringDecoder

/** Destination wrapper for CardActionsScreen. */
internal class NavDestination35(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The controller passed in at construction is the only input forwarded; the entry's
        // arguments and the scope's transition state are dropped here.
        CardActionsScreen(navController)
    }
}
