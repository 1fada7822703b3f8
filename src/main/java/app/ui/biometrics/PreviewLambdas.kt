/*
 * Renders the biometrics consent screen with a fixed sample state, for display without live data.
 * lambda1 builds the state once and passes it, with a handler that drops every event, to
 * BiometricsConsentScreen. lambda2 wraps lambda1 in a themed full-size Surface.
 */
package app.ui.biometrics

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.biometrics.IdvContract.IdvResult as BiometricsConsentEvent
import app.ui.biometrics.IdvContract.IdvScreenState as BiometricsConsentState
import runtime.strings.StringDecoder

/**
 * As an object, its two lambda properties are created once and the same instances are reused on
 * every access.
 */
internal object PreviewLambdas {

    // Consent screen with a fixed sample state and an event handler that ignores every event.
    val lambda1: @Composable () -> Unit = {
        val state = remember {
            // Because this sits inside remember, the StringDecoder calls run only on first
            // composition. The handler never writes to this holder, so the state stays as built.
            mutableStateOf(
                BiometricsConsentState(
                    null,
                    false,
                    OidcDialogConfig(),
                    false,
                    false,
                    StringDecoder.decode("Y5u0c"),
                    StringDecoder.decode("Y5u0I"),
                    true,
                )
            )
        }
        val onEvent = remember { { _: BiometricsConsentEvent -> } }
        BiometricsConsentScreen(state, onEvent)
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
