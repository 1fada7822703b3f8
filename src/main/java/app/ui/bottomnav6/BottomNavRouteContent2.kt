package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.client.ui.compose.menu.BottomNavMenu
import runtime.strings.StringDecoder
import kotlin.Unit

/**
 * Route body showing [BottomNavMenu]; isMenuOpen is fixed when this instance is built, so a
 * changed state needs a new instance.
 */
internal class BottomNavRouteContent2(
    private val bottomNavController: NavHostController,
    private val hideMenu: Function0<Unit>,
    private val isMenuOpen: Boolean,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Scope and entry are unused, and the menu state comes only from constructor values.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (ComposerKt.isTraceInProgress()) {
            // The guarded start pairs with the guarded end after the menu call.
            ComposerKt.traceEventStart(2078936503, changed, -1, StringDecoder.decode("YoNVe"))
        }
        // Changed is 0, so the menu cannot skip even if hideMenu and isMenuOpen are unchanged.
        BottomNavMenu(navController = bottomNavController, hideMenu = hideMenu, isMenuOpen = isMenuOpen, composer = composer, changed = 0)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
