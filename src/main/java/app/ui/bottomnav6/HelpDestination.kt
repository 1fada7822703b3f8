/*
 * Turns Content into destination content by passing it the controller held since construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.Content
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class HelpDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Composable, so each composition or recomposition of the destination repeats the call below
     * with the same controller.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        Content(navController)
    }
}
