/*
 * Renders UpdateContactInfoScreen with a fixed PhoneSignInViewState and an event handler that
 * ignores every SubmitResult. The state is held in a remembered MutableState, so it persists
 * across recompositions. `lambda-2` places that content in a Surface that fills the available
 * space with the theme background colour.
 */
package app.ui.contact.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.components.PhoneNumberType
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract

/**
 * Holds two composable lambdas; the body of `lambda-2` reads `lambda-1` at composition time, so
 * the order of the two properties does not matter.
 */
internal object ContactPreviewLambdas {
    // Sample state with a no-op event handler
    internal val `lambda-1`: @Composable () -> Unit = {

        val state = remember {
            // remember keeps this MutableState across recompositions; the flags describe an idle
            // screen with Continue enabled, retry and resend hidden, and no WebAuthn user name.
            mutableStateOf(
                ContactPreviewContract.PhoneSignInViewState(
                isLoading = false,
                phoneNumber = StringDecoder.decode("Y5PW"),
                phoneNumberType = PhoneNumberType.US,
                dialogConfig = OidcDialogConfig(),
                isContinueEnabled = true,
                isRetryVisible = false,
                isResendVisible = false,
                webAuthnUserName = null
                )
            )
        }

        val onEvent = remember {
            { _: ContactPreviewContract.SubmitResult ->
            }
        }

        UpdateContactInfoScreen(
            state,
            onEvent
        )
    }

    /**
     * Reuses `lambda-1` as the Surface content instead of repeating the state setup.
     */
    internal val `lambda-2`: @Composable () -> Unit = {

        Surface(
            Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
