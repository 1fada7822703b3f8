package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav.BottomNav
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that shows BottomNav with a remembered no-op callback and the
 * flag set to false.
 */
internal class DialogRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Start and end share one guard and wrap the remember group as well as BottomNav.
        // No-op callback, remembered so the same instance survives recomposition
        composer.startReplaceGroup(69466973)
        var remembered = composer.rememberedValue()
        if (remembered == Composer.Empty) {
            remembered = {}
            composer.updateRememberedValue(remembered)
        }
        // The cast cannot fail, because only the lambda written above is ever stored in this
        // group.
        @Suppress("UNCHECKED_CAST")
        val onMoreClick = remembered as () -> Unit
        // The replace group must close before BottomNav so the remembered slot stays keyed to this
        // group alone.
        composer.endReplaceGroup()
        // Flags 432 are 0x1B0, marking several parameters as already known to the callee, so the
        // callback passed must stay the same instance.
        BottomNav(
            navController,
            onMoreClick = onMoreClick,
            false,
            composer,
            432
        )
    }
}
