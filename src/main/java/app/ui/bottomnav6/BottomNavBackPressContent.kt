package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.BottomNav

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Renders the bottom nav with the menu fixed closed and a hide callback that does nothing.
 */
internal class BottomNavBackPressContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(126763503, changed, -1, StringDecoder.decode("YoNny"))
        }
        // Remembered no-op callback, created once per composition slot
        composer.startReplaceGroup(-1542676094)
        var remembered = composer.rememberedValue()
        // Composer.Empty marks a slot never written; the lambda is stored once so the same
        // instance is passed on every recomposition.
        if (remembered == Composer.Empty) {
            remembered = {}
            composer.updateRememberedValue(remembered)
        }
        // Cast is safe only because this slot is written solely with the () -> Unit above.
        @Suppress("UNCHECKED_CAST")
        val hideMenu = remembered as () -> Unit
        composer.endReplaceGroup()
        // 432 encodes static or stable flags for hideMenu and isMenuOpen, letting the callee skip
        // comparing them; changing either to a varying value needs new flags.
        BottomNav(
            navController = bottomNavController,
            hideMenu = hideMenu,
            isMenuOpen = false,
            composer = composer,
            changed = 432
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
