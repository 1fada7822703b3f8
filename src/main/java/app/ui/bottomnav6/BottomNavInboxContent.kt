package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.BankLinkScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Inbox destination content
internal class BottomNavInboxContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the bank link screen; the controller is passed positionally as
     * the first parameter, unlike the named arguments used elsewhere.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1875348239, changed, -1, StringDecoder.decode("YoNU"))
        }
        // changed is 0, so no parameter is declared stable and the screen performs its own
        // equality checks.
        BankLinkScreen(bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
