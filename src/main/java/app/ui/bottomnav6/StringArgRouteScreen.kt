/*
 * Renders HandleNavigationEffectsWithArg with the stored controller and a string argument pulled
 * from the destination's back-stack entry, which may be null.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.HandleNavigationEffectsWithArg
import runtime.strings.StringDecoder

internal class StringArgRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HandleNavigationEffectsWithArg(
            navController,
            backStackEntry.arguments?.getString(StringDecoder.decode("YoNp4"))
        )
    }
}
