/*
 * Destination content that composes HandleNavEvents with the controller it was created with and
 * adds no layout of its own.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.HandleNavEvents
import runtime.strings.StringDecoder

internal class NavDestinationContent87(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Both parameters are ignored; only the constructor's controller is used.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HandleNavEvents(navController)

    }
}
