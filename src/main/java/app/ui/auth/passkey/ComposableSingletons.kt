/*
 * Holds two composable lambdas that show the passkey setup screen with fixed starting values.
 * lambda_2 fills the available space with a Surface in the theme's background color and uses
 * lambda_1 as its content. lambda_1 then renders PasskeySetupScreen from a remembered state and an
 * empty event handler.
 */
package app.ui.auth.passkey

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.auth.passkey.AuthStates as PasskeySetupContract

import runtime.strings.StringDecoder

/**
 * Each lambda is an object property, so it is created once and reused by every composition that
 * refers to it.
 */
object ComposableSingletons {

    // Setup screen driven by a fixed initial state and a no-op event handler
    internal val lambda_1: @Composable () -> Unit = {
        val state = remember {
            // remember returns the same MutableState on every recomposition, so these initial
            // values and the decoded string are built only on the first composition.
            mutableStateOf<PasskeySetupContract.PasskeySetupState>(
                PasskeySetupContract.PasskeySetupState(
                    false,
                    OidcDialogConfig(),
                    false,
                    false,
                    StringDecoder.decode("Y55o"),
                    null,
                ),
            )
        }
        PasskeySetupScreen(state, {})
    }

    // Full-size surface in the theme's background color hosting lambda_1
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1,
        )
    }
}
