/*
 * Renders passkeyContent with one fixed EmailSetupState and an event handler that drops every
 * EmailSetupResult. The state sits in a remembered MutableState, so it persists across
 * recompositions. `lambda-2` shows that same content inside a full-screen Surface coloured with
 * the theme background.
 */
package app.ui.contact.info

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract as ContactInfoContract

/**
 * Both members are composable lambdas stored as properties; `lambda-2` reads `lambda-1` only when
 * it composes, not when the object initializes.
 */
internal object ContactInfoLambdas {
    // Sample state with a no-op event handler
    internal val `lambda-1`: @Composable () -> Unit = {

        val state = remember {
            // remember keeps one MutableState across recompositions; the flags describe a ready
            // form with Continue enabled and no progress bar, dialog or error shown.
            mutableStateOf(
                ContactInfoContract.EmailSetupState(
                showProgressBar = false,
                emailOne = StringDecoder.decode("Y5pW"),
                emailTwo = StringDecoder.decode("Y5px"),
                showEmail1Error = false,
                enableContinue = true,
                showEmail2Error = false,
                oidcData = OidcDialogConfig(),
                showDialog = false,
                showEmailsMustMatchError = false
                )
            )
        }

        val onEvent = remember {
            { _: ContactInfoContract.EmailSetupResult ->
            }
        }

        passkeyContent(
            state,
            onEvent
        )
    }

    /**
     * The Surface fills all available space, so its background sits behind the whole of
     * `lambda-1`.
     */
    internal val `lambda-2`: @Composable () -> Unit = {

        Surface(
            Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
