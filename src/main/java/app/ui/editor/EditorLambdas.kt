/*
 * Renders the OTP verification screen, imported here as EditorScreen, with a fixed sample state,
 * for display without live data. lambda1 builds that state once and passes it, with a handler that
 * drops every event, to the screen. lambda2 shows lambda1 inside a themed full-size Surface.
 */
package app.ui.editor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.editor.OtpContract.OtpUiEvent as EditorEvent
import app.ui.editor.OtpContract.OtpUiState as EditorState
import runtime.strings.StringDecoder
import app.ui.editor.OtpVerificationScreen as EditorScreen

/**
 * As an object, its two lambda properties are created once and the same instances are reused on
 * every access.
 */
internal object EditorLambdas {

    // Editor screen with a fixed sample state and an event handler that ignores every event.
    val lambda1: @Composable () -> Unit = {
        val state = remember {
            // The constructor arguments are positional, so their order must follow EditorState's
            // parameter list. Being inside remember, the three decode calls run only on first
            // composition, and the ignored events leave this state unchanged.
            mutableStateOf(
                EditorState(
                    false,
                    StringDecoder.decode("Y5M0g"),
                    StringDecoder.decode("Y5M0j"),
                    false,
                    true,
                    true,
                    false,
                    OidcDialogConfig(),
                    false,
                    false,
                    StringDecoder.decode("Y5M0e"),
                    null,
                )
            )
        }
        val onEvent = remember { { _: EditorEvent -> } }
        EditorScreen(state, onEvent)
    }

    // lambda1 placed on a full-size surface using the theme's background colour.
    val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1,
        )
    }
}
