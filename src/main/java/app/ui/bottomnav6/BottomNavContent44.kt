package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.NavEventScreen
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that shows NavEventScreen for the captured controller; the other invoke
 * arguments are not read.
 */
internal class BottomNavContent44(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Opened only while tracing; traceEventEnd below must stay paired with this start
            // under the same check.
            traceEventStart(-2132997109, changed, -1, StringDecoder.decode("YoNm"))
        }
        NavEventScreen(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
