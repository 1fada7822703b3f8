package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.consent.form.ConsentForm
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that shows ConsentForm, passing the controller and an optional
 * string argument from the entry.
 */
internal class OptionalArgRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Both trace calls share one guard so they stay balanced.
        if (isTraceInProgress()) {
            traceEventStart(
                1456188621,
                value,
                -1,
                StringDecoder.decode("YoNVa")
            )
        }
        // A missing arguments bundle or missing key both yield null here rather than an exception,
        // so ConsentForm must accept a null argument.
        ConsentForm(
            navController,
            backStackEntry.arguments?.getString(StringDecoder.decode("YoNV4")),
            composer,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
