/*
 * Builds a preview of the passkey setup screen. `lambda-1` holds a remembered state seeded with
 * all-false flags and a default dialog config. `lambda-2` renders that content inside a
 * background-coloured surface.
 */
package ui.oidc

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.app.auth.login.result.model.state.OidcDialogConfig
import com.example.app.ui.login.oidc.flow.passkey.setup.PasskeySetupScreen as OidcScreen

// Preview content: the screen with a fixed initial state and a no-op event handler, hosted in a full-size surface.
@Suppress("ktlint:standard:function-naming")
object OidcScreenLambdas {
    internal val `lambda-1`: @Composable () -> Unit = {
        val state = remember {
            // remember keeps this one holder across recompositions, and the no-op handler means
            // nothing ever changes it.
            mutableStateOf(OidcContract.OidcState(false, false, false, OidcDialogConfig(), false))
        }
        OidcScreen(state, {})
    }

    /**
     * Object properties initialize in declaration order, so `lambda-1` must stay declared above
     * this one or it would still be null here.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`,
        )
    }
}
