/*
 * Builds preview content for the verification screen from composable lambdas kept on an object.
 * lambda_3 fills the whole area with a background-colored Surface and renders lambda_2 inside it.
 * lambda_2 gives the screen a fixed sample state and an event handler that ignores every event, so
 * the screen renders with no view model behind it. lambda_1 is separate row content made of two
 * texts in the secondary color.
 */
package app.ui.verification2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import com.app.mobile.hsa.result.model.OtpRequest
import app.ui.verification2.PhoneVerificationContract2.VerificationOutputEffect as PhoneVerificationEvent
import app.ui.verification2.PhoneVerificationContract2.VerificationUiState as PhoneVerificationState
import app.ui.verification2.VerificationScreen as VoiceCallScreen
import app.ui.theme.appFontFamily
import app.ui.theme.small
import runtime.strings.StringDecoder

@Suppress("UNCHECKED_CAST")
internal object VoiceCallPreviewComposables {
    // Button content: a styled label followed by the "voice call" title
    internal val lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1901422254,
        false,
        @Composable { _: RowScope ->
            val family = appFontFamily()
            // The first label comes from a decoded string and gets end padding, so it does not
            // touch the title that follows it.
            Text(
                text = StringDecoder.decode("YNp0I"),
                modifier = Modifier.padding(end = small),
                color = MaterialTheme.colorScheme.secondary,
                fontFamily = family,
            )
            Text(
                text = stringResource(R.string.voice_call),
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.W500,
                style = MaterialTheme.typography.titleSmall,
            )
        },
    ) as @Composable RowScope.() -> Unit

    // Screen with a remembered sample state and a no-op event handler
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
        -1028289523,
        false,
        @Composable {
            // remember keeps one MutableState across recompositions, so the sample state is built
            // only once. It starts with both flags false and an OTP request built from a decoded
            // string and the numbers 1 and 0.
            val state = remember {
                mutableStateOf(
                    PhoneVerificationState(
                        false,
                        OtpRequest(StringDecoder.decode("YNpYF"), 1, 0),
                        false,
                    )
                )
            }
            // Remembering the handler keeps a single lambda instance, so the screen receives the
            // same callback on every recomposition, and any event it gets is dropped.
            val onEvent = remember { { _: PhoneVerificationEvent -> } }
            VoiceCallScreen(state, onEvent)
        },
    ) as @Composable () -> Unit

    internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(
        1342660488,
        false,
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = lambda_2,
            )
        },
    ) as @Composable () -> Unit
}
