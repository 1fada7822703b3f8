/*
 * Supplies a destination body that, when composed, draws ScreenWithEffects and hands it the
 * navigation controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.navigation.account.aboutus.ScreenWithEffects

import runtime.strings.StringDecoder


/**
 * The Composable annotation on the function type makes invoke a composable call, so it can only
 * run inside composition.
 */
internal class NavRouteScreen48(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        ScreenWithEffects(navController)

    }
}
