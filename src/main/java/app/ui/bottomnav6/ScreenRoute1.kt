package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.ui.screens.login.LoginContent

/**
 * The one route that takes no controller: the sample sign-in form (LoginContent of app.ui.screens.login), the one
 * screen of the tree that takes no state, controller or callback and that nothing else draws.
 */
internal class ScreenRoute1 : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginContent()
    }
}
