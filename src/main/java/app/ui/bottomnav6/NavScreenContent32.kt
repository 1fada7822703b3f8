/*
 * Gives ComplianceScreen the composable (AnimatedContentScope, NavBackStackEntry) -> Unit shape
 * that destination content uses, storing the NavHostController it needs as a private constructor
 * property.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.compliance.screen.ComplianceScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [ComplianceScreen].
 */
internal class NavScreenContent32(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(AnimatedContent: AnimatedContentScope, it: NavBackStackEntry) {
        // ComplianceScreen is called with the stored controller alone, whichever back stack entry
        // is being composed.
        ComplianceScreen(navController);
    }
}
