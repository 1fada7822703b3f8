/*
 * Supplies a destination body that draws SecondaryScreen and passes along the navigation
 * controller this object was built with.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pelrevia.app.ui.navigation.investments.portfolio.advisortrial.SecondaryScreen

import runtime.strings.StringDecoder


/**
 * As a composable function type, an instance can be passed wherever a body taking the animation
 * scope and back-stack entry is accepted.
 */
internal class NavRouteScreen49(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        SecondaryScreen(navController)

    }
}
