package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.bottomnav.profile.ProfileScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Profile destination content
internal class BottomNavProfileContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the profile screen; the caller's changed bits describe this
     * lambda's own parameters, not the controller, so they are not forwarded.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1165036180, changed, -1, StringDecoder.decode("YoNuZ"))
        }
        // All screens in this package share one controller instance, so navigating from here
        // affects the same back stack as every other tab.
        ProfileScreen(
            navController = bottomNavController,
            composer = composer,
            changed = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
