package app.ui.navigation.effect

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.login.ui.mfa.otp.OtpScreenStates.MfaUiEffect
import app.ui.bottomnav6.AppNavGraph

/**
 * Routes each effect emitted by the MFA screen to its destination.
 */
internal fun NavEffectHandler(
    tk: MfaUiEffect,
    navController: NavController,
    context: Context
) {
    // Each effect is handled once as it arrives, and the when must cover every MfaUiEffect subtype
    // to compile as a statement over a sealed type.
    when (tk) {

        // Home, support and help use pop-up navigation, while back, profile, login and terms use
        // plain navigation, keeping the current entry on the back stack.
        MfaUiEffect.NavigationEffect.NavigateToHome -> {
            AppNavGraph.navigateAndPopUpScreen18(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateToSupport -> {
            AppNavGraph.navigateAndPopUpScreen15(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateBack -> {
            AppNavGraph.navigateToScreen44(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateToProfile -> {
            AppNavGraph.navigateToScreen20(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateToLogin -> {
            AppNavGraph.navigateToScreen48(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateToTerms -> {
            AppNavGraph.navigateToScreen7(navController)
        }

        MfaUiEffect.NavigationEffect.NavigateToHelp -> {
            AppNavGraph.navigateAndPopUpScreen11(navController)
        }

        is MfaUiEffect.NavigationEffect.OpenUrl -> {
            // A URL effect opens through the context instead of the NavController, so the back
            // stack is left unchanged.
            openUrl(context, tk.url)
        }
    }
}
