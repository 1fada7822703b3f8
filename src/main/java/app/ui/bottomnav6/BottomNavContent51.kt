package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.feature.hosts.bottomnav.BottomNavSectionHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts BottomNavSectionHost with the captured controller; the other
 * invoke arguments are not read.
 */
internal class BottomNavContent51(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Guarded start pairs with the guarded end below; both must stay under
            // isTraceInProgress to keep sections balanced.
            traceEventStart(-97790425, changed, -1, StringDecoder.decode("YoNuU"))
        }
        BottomNavSectionHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
