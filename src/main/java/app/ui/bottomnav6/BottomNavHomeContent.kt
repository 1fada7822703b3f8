package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.navigation.effects.ObserveEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Home destination content
internal class BottomNavHomeContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this as a navigation destination's content lambda; scope and entry are not
     * read, so every back-stack entry of this route renders the same effects host.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(1838131433, changed, -1, StringDecoder.decode("YoNoz"))
        }
        ObserveEffects(
            navController = bottomNavController,
            composer = composer,
            changed = 0
        )
        // Closes the trace section opened above; both checks must see the same tracing state or
        // the start and end calls go unpaired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
