/*
 * Forwards the controller, hide callback and open flag given at construction to MenuSheetHost,
 * ignoring the scope and back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.navigation.MenuSheetHost

import runtime.strings.StringDecoder


/**
 * isMenuOpen is a plain Boolean, so a changed value reaches the host only through a newly built
 * instance.
 */
internal class BottomNavMenuSheetContent(
    private val bottomNavController: NavHostController,
    private val hideMenu: () -> Unit,
    private val isMenuOpen: Boolean
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MenuSheetHost(
            navController = bottomNavController,
            hideMenu = hideMenu,
            isMenuOpen = isMenuOpen)
    }
}
