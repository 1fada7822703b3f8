/*
 * Holds two composable lambdas that show the phone verification screen with fixed starting data.
 * The first builds a remembered screen state and a handler that does nothing, then renders the
 * screen with them. The second places the first inside a full-size surface painted with the
 * theme's background colour.
 */
package app.ui.contactinfo.viewmodel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.contactinfo.viewmodel.JourneyContract as ContactInfoContract
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder

/**
 * Compose singleton functions.
 *
 * Holds composable lambda instances that are created once and reused.
 */
object ComposeSingletons {
    /**
     * Starts with progress and loading off, OTP mechanism 0 and a default OIDC dialog config.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val screenState: MutableState<ContactInfoContract.JourneyState> = remember {
            mutableStateOf(
                ContactInfoContract.JourneyState(
                    showProgress = false,
                    phoneNumber = StringDecoder.decode("Y5BJ"),
                    otpMechanism = 0,
                    oidcDialog = OidcDialogConfig(),
                    isLoading = false
                )
            )
        }
        // Events are ignored here
        val onEvent: (ContactInfoContract.JourneyEvent) -> Unit =
            remember<(ContactInfoContract.JourneyEvent) -> Unit> { {} }
        PhoneVerificationScreen(
            state = screenState,
            onEvent = onEvent
        )
    }

    /**
     * Passing lambda_1 as the Surface content gives the screen the theme's background behind it.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
