/*
 * Maps each MFA effect to one action. Every navigation effect calls a single NavController
 * extension for its destination, and OpenUrl passes its url and the context to openUrl.
 */
package app.ui.navigation.effect

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.login.ui.mfa.otp.OtpScreenStates.OtpEffect as MfaUiEffect
import app.ui.bottomnav6.navigateAndPopUpScreen11
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen20
import app.ui.bottomnav6.navigateToScreen44
import app.ui.bottomnav6.navigateToScreen48
import app.ui.bottomnav6.navigateToScreen7

/**
 * Routes each effect emitted by the MFA screen to its destination.
 */
internal fun NavEffectHandler(
    tk: MfaUiEffect,
    navController: NavController,
    context: Context
) {
    // Each branch makes one call and returns nothing, so the caller's collection moves straight on
    // to the next effect.
    when (tk) {

        // Home, Support and Help use the navigateAndPopUp helpers, and the other destinations use
        // the navigateTo helpers.
        MfaUiEffect.NavigationEffect.NavigateToHome -> {
            navController.navigateAndPopUpScreen18()
        }

        MfaUiEffect.NavigationEffect.NavigateToSupport -> {
            navController.navigateAndPopUpScreen15()
        }

        // NavigateBack navigates to a fixed destination through an extension; it makes no
        // popBackStack call here.
        MfaUiEffect.NavigationEffect.NavigateBack -> {
            navController.navigateToScreen44()
        }

        MfaUiEffect.NavigationEffect.NavigateToProfile -> {
            navController.navigateToScreen20()
        }

        MfaUiEffect.NavigationEffect.NavigateToLogin -> {
            navController.navigateToScreen48()
        }

        MfaUiEffect.NavigationEffect.NavigateToTerms -> {
            navController.navigateToScreen7()
        }

        MfaUiEffect.NavigationEffect.NavigateToHelp -> {
            navController.navigateAndPopUpScreen11()
        }

        is MfaUiEffect.NavigationEffect.OpenUrl -> {
            // Only this branch reads data from the effect and uses the context.
            openUrl(context, tk.url)
        }
    }
}
