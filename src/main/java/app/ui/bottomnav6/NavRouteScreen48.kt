package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.navigation.account.aboutus.ScreenWithEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for ScreenWithEffects; each invocation draws the screen once within the caller's
 * composition via the given composer.
 */
internal class NavRouteScreen48(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The label is decoded only while a trace is running, so the decoder is never called
            // during normal composition.
            traceEventStart(
                348944939, changed, -1,
                StringDecoder.decode("YoN7o")
            )
        }

        ScreenWithEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
