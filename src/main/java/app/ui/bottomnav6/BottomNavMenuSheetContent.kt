package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.navigation.MenuSheetHost

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Unlike the other contents, menu visibility and the hide callback are fixed at construction; a
 * new isMenuOpen needs a new instance to take effect.
 */
internal class BottomNavMenuSheetContent(
    private val bottomNavController: NavHostController,
    private val hideMenu: () -> Unit,
    private val isMenuOpen: Boolean
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * scope and entry are unused; the captured fields are the only inputs the menu sheet host
     * receives.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(76824761, changed, -1, StringDecoder.decode("YoNG"))
        }
        // changed is 0 even though isMenuOpen is a plain value, so the callee compares all three
        // arguments on each recomposition.
        MenuSheetHost(
            navController = bottomNavController,
            hideMenu = hideMenu,
            isMenuOpen = isMenuOpen,
            composer = composer,
            changed = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
