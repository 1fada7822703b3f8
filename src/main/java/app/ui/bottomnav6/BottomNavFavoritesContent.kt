package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.bottomnav.BottomNavScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Favorites destination content
internal class BottomNavFavoritesContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the bottom-nav screen with the shared controller; the animation
     * scope and entry are accepted only to fit the content signature.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-163980309, changed, -1, StringDecoder.decode("YoN7l"))
        }
        // Passing 0 rather than forwarding changed keeps this call's stability flags independent
        // of the caller's parameter bits.
        BottomNavScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
