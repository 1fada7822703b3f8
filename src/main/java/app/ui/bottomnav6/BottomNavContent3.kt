package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.menu.MenuBottomNavKt

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host, aware of the menu state.
internal class BottomNavContent3(
    internal val bottomNavController: NavHostController,
    internal val hideMenu: () -> Unit,
    internal val isMenuOpen: Boolean
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this for the destination. The menu flag and the hide callback are the values
     * captured at construction, not read at call time.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start pairs with the end below. Both check the same tracing flag, so events
            // stay balanced.
            traceEventStart(
                1077880632,
                p4,
                -1,
                StringDecoder.decode("YoNu")
            )
        }
        // The menu state and the callback go straight to the screen. The zero passes no change
        // flags.
        MenuBottomNavKt.BottomNav(
            bottomNavController,
            hideMenu,
            isMenuOpen,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
