package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.search.BottomNavScreen
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that renders BottomNavScreen with the controller; the back
 * stack entry and animation scope go unused.
 */
internal class SearchRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, so a section is opened only when it will also be closed.
        if (isTraceInProgress()) {
            traceEventStart(
                198966833,
                value,
                -1,
                StringDecoder.decode("YoN7e")
            )
        }
        // The changed flags of 0 make the callee treat the controller as possibly changed.
        BottomNavScreen(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
