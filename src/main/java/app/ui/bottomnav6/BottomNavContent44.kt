package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.Content
import runtime.strings.StringDecoder

/**
 * Destination content that shows the host of NavEventScreen.kt (Content) for the captured controller; the other invoke
 * arguments are not read.
 */
internal class BottomNavContent44(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Content(bottomNavController)
    }
}
