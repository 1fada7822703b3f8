package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.feature.hosts.bottomnav.navigation11.MainNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts MainNavHost with the captured controller; scope and entry are
 * unused here.
 */
internal class BottomNavContent52(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Trace section opens only while tracing runs and spans just the MainNavHost call.
            traceEventStart(-1098846296, changed, -1, StringDecoder.decode("YoN0r"))
        }
        MainNavHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
