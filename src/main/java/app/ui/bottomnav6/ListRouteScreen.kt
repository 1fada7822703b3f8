package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.list.ScreenContent
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that renders ScreenContent with the controller; the back stack
 * entry and animation scope go unused.
 */
internal class ListRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Start and end share one guard, so the trace section always pairs up.
        if (isTraceInProgress()) {
            traceEventStart(
                1381199568,
                value,
                -1,
                StringDecoder.decode("YoNQd")
            )
        }
        // With changed flags of 0, the callee checks its inputs itself on every recomposition.
        ScreenContent(
            navController = navController,
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
