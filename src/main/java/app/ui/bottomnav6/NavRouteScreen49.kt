package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pelrevia.app.ui.navigation.investments.portfolio.advisortrial.SecondaryScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for SecondaryScreen; the arguments carried by the back stack entry are ignored and
 * only the controller is forwarded.
 */
internal class NavRouteScreen49(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1531177674, changed, -1,
                StringDecoder.decode("YoNQh")
            )
        }

        // A changed value of 0 forces SecondaryScreen to compare its inputs itself rather than
        // rely on the caller's change flags.
        SecondaryScreen(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
