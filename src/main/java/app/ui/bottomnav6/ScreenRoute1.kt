package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The one route that takes no controller: the cached destination content of EntryTransitions, the sample sign-in form
 * (LoginContent of app.ui.screens.login).
 */
internal class ScreenRoute1 : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Passes this destination's own scope and entry straight through to the cached content.
        EntryTransitions.loginDestination(scope, entry)
    }
}
