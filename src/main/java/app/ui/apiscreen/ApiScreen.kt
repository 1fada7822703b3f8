/*
 * Shows the login UI and connects it to a Koin-provided LoginViewModel. Context, token-request and
 * CIBA data flow into the view model as events. User input from LoginContent goes back to it
 * through setEvent. A single long-lived coroutine collects the view model's effect stream and
 * turns each effect into a NavController route, an Activity-level action such as opening a URI,
 * URL or settings, or a call to the caller's visibility callback.
 */
package app.ui.apiscreen

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import com.app.auth.login.result.model.state.CibaData
import app.mobile.client.data.api.auth.TokenRequest
import app.ui.components.LoginContent
import app.ui.login.LoginContract
import app.ui.login.LoginContract.LoginEffect
import app.ui.login.LoginContract.LoginEffect.Command
import app.ui.login.LoginViewModel
import app.ui.bottomnav6.MemberFlow
import app.ui.bottomnav6.LaunchFlow as NavigationSource
import app.ui.bottomnav6.RouteNames
import com.mobile.app.ui.apiscreen.navigation.closeScreen
import com.mobile.app.ui.apiscreen.navigation.navigateBack
import com.mobile.app.ui.apiscreen.navigation.navigateOnFinish
import com.mobile.app.ui.apiscreen.navigation.navigateOnNoOpEffect
import com.mobile.app.ui.apiscreen.navigation.navigateToAbout
import com.mobile.app.ui.apiscreen.navigation.navigateToDetails
import com.mobile.app.ui.apiscreen.navigation.navigateToHelp
import com.mobile.app.ui.apiscreen.navigation.navigateToHistory
import app.ui.bottomnav6.navigateToHome
import com.mobile.app.ui.apiscreen.navigation.navigateToPrivacy
import com.mobile.app.ui.apiscreen.navigation.navigateToProfile
import com.mobile.app.ui.apiscreen.navigation.navigateToRetry
import com.mobile.app.ui.apiscreen.navigation.navigateToSettings
import com.mobile.app.ui.apiscreen.navigation.navigateToSupport
import com.mobile.app.ui.apiscreen.navigation.navigateToTerms
import app.ui.bottomnav6.navigateWithArgs
import app.ui.common.openAppUri
import app.ui.common.openHomeScreen
import app.ui.common.openSystemSettings
import app.ui.common.openUrl
import runtime.strings.StringDecoder

@Composable
fun ApiScreen(navController: NavController, tokenRequest: TokenRequest? = null, cibaData: CibaData? = null,
              onToggleApiModifierButtonVisibility: () -> Unit) {
    val context = LocalContext.current
    // The cast throws ClassCastException unless the composable is hosted directly by an Activity
    // context. The Activity is needed by the open* helpers below.
    val activity = context as Activity
    // koinViewModel resolves the instance from the current ViewModelStoreOwner. Recompositions
    // therefore reuse the same view model and its state instead of creating a new one.
    val viewModel = koinViewModel<LoginViewModel>()

    // These events are sent on every composition of the screen
    viewModel.setEvent(LoginContract.Event.OidcInit(context))

    // Unlike the context event, this runs once per distinct token request, so the view model does
    // not receive the same token request again when the screen recomposes.
    LaunchedEffect(tokenRequest) {
        // A null tokenRequest sends nothing. A different non-null request cancels the previous
        // effect and sends the new one.
        tokenRequest?.let{
            viewModel.setEvent(LoginContract.Event.LoginTokenReceived(it))
        }
    }

    // This sits outside any LaunchedEffect, so a non-null cibaData is sent again on each
    // recomposition, the same as the OidcInit event.
    cibaData?.let{
        viewModel.setEvent(LoginContract.Event.MobileApproveRequest(it))
    }

    // The current view state is rendered, and every event raised by the UI is forwarded unchanged
    // to setEvent.
    LoginContent(viewModel.viewState.value) { viewModel.setEvent(it) }

    // The key is evaluated on each composition, but the effect restarts only when its value
    // differs from the previous one. While the value stays equal, one collector runs for as long
    // as the screen is in composition and is cancelled when the screen leaves it.
    LaunchedEffect(StringDecoder.decode("YoMe")) {
        // Effects are handled one at a time in emission order, because collect() suspends on the
        // stream. Effects that match no branch, and a ForgotPasswordNav whose url is null, are
        // consumed without any action.
        viewModel.effect.onEach { command->
            when (command) {
                // Idle and Loading need no navigation, so they are ignored here.
                Command.Idle, Command.Loading -> Unit

                is LoginEffect.Command.NavigateToMember -> {
                    // The member id carried by the effect is passed along with FROM_LOGIN as the
                    // launch source.
                    navController.navigateWithArgs(MemberFlow(NavigationSource.FROM_LOGIN, command.memberId))
                }
                is LoginEffect.Command.OpenAppSettings ->
                    openAppUri(activity, StringDecoder.decode("YoMH"))
                Command.RouteAbout -> navController.navigateToAbout()
                Command.RouteBack -> navController.navigateBack()
                Command.RouteDetails -> navController.navigateToDetails()
                // This branch and RouteSignUp act through the Activity rather than the
                // NavController, so they leave the navigation back stack untouched.
                Command.RouteForgotPassword -> openHomeScreen(activity)
                Command.RouteHelp -> navController.navigateToHelp()
                Command.RouteHistory -> navController.navigateToHistory()
                Command.RouteHome -> navController.navigateToHome()
                Command.RouteProfile -> navController.navigateToProfile()
                Command.RouteSettings -> navController.navigateToSettings()
                Command.RouteSignUp -> openSystemSettings(activity)
                Command.RouteSupport -> navController.navigateToSupport()
                Command.RouteTerms -> navController.navigateToTerms()
                Command.RoutePrivacy -> navController.navigateToPrivacy()
                is LoginEffect.Command.RouteWithMessage -> openUrl(activity, command.url)
                is LoginEffect.Command.NoOpEffect -> navController.navigateOnNoOpEffect()
                Command.Retry -> navController.navigateToRetry()
                Command.Finish -> navController.navigateOnFinish()
                Command.CloseScreen -> navController.closeScreen()
                // This navigation effect does not move between destinations. It only calls the
                // caller-supplied callback.
                LoginEffect.Navigation.NavigateBack -> onToggleApiModifierButtonVisibility()
                // The login steps that lead on to another screen: MFA, the identity questions, the
                // biometrics offer, the password, lock and maintenance screens, selfie verification.
                Command.Success -> navController.navigate(RouteNames.MFA_AUTHENTICATION)
                Command.ShowKba -> navController.navigate(RouteNames.VERIFICATION)
                Command.ShowBiometrics -> navController.navigate(RouteNames.BIOMETRICS)
                Command.ShowConsent -> navController.navigate(RouteNames.COMPROMISED_PASSWORD)
                Command.PasswordFailed -> navController.navigate(RouteNames.FAILED_PASSWORD)
                Command.ShowTimeout -> navController.navigate(RouteNames.ACCOUNT_LOCKED)
                Command.GoToMaintenanceScreen -> navController.navigate(RouteNames.SERVER_MAINTENANCE)
                Command.StartIdentityVerification -> navController.navigate(RouteNames.INTRO_SELFIE_IDV)
                // These branches call navigate with a bare route and no options, so each pushes a
                // new destination onto the back stack on top of this screen.
                Command.WebSessionAcknowledged -> navController.navigate(RouteNames.APPROVE_PUSH_NOTIFICATION)
                is LoginEffect.Navigation.ForgotPasswordNav -> command.url?.let { openUrl(activity, it) }
                else -> Unit
            }
        }.collect()
    }
}
