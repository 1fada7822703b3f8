package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.mobile.client.data.api.auth.TokenRequest
import app.ui.apiscreen.ApiScreen
import com.app.auth.login.result.model.state.CibaData

/**
 * The graph's first route: the sign-in screen (ApiScreen) with the SSO token request and the push-approval data that
 * MainActivity read from its intent. Once a token request has been handed to the screen, [hasPresentedBiometricPrompt]
 * turns true, so AppNavHost stops forwarding it; the screen's back effect flips [isUserLoggedIn], as the logged-in
 * shell's header does with the same state.
 */
internal class AuthInitRoute(
    private val CIBA: CibaData?,
    private val navController: NavHostController,
    private val isUserLoggedIn: MutableState<Boolean>,
    private val tokenRequest: MutableState<TokenRequest?>,
    private val hasPresentedBiometricPrompt: MutableState<Boolean>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Read once, so the screen and the effect key below see the same request in this
        // composition.
        val request = tokenRequest.value
        ApiScreen(navController, request, CIBA) {
            // Toggles rather than sets, so each call flips the shared flag and two calls restore
            // it.
            isUserLoggedIn.value = !isUserLoggedIn.value
        }
        if (request != null) {
            // Keyed on the request, so a different non-null request restarts it. Setting the flag
            // makes AppNavHost pass null from its next recomposition.
            LaunchedEffect(request) { hasPresentedBiometricPrompt.value = true }
        }
    }
}
