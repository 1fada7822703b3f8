/*
 * Renders a trust form preview. One block keeps a form state seeded with decoded strings, no
 * selected state and an empty list, then shows TrustFormScreen with it. The second block wraps the
 * first in a full-screen Surface.
 */
package app.ui.surface

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.ui.surface.TrustFormModels.TrustFormUiState as TrustFormState
import app.ui.surface.TrustFormModels.TrustInfo
import runtime.strings.StringDecoder

internal object ComposableLambdas {
    /**
     * remember keeps the same state holder across recompositions, so the form is not reset to its
     * seed values each time this block reruns.
     */
    val `lambda-1`: @Composable () -> Unit = {
        val state = remember { mutableStateOf(
            TrustFormState(
                trust = TrustInfo(
                    trustName = StringDecoder.decode("Y5h06"),
                    taxId = StringDecoder.decode("Y5h0F"),
                    streetAddress1 = StringDecoder.decode("Y5h05"),
                    streetAddress2 = StringDecoder.decode("Y5h0N"),
                    city = StringDecoder.decode("Y5h0M"),
                    selectedUsaState = null,
                    zipCode = StringDecoder.decode("Y5h0o"),
                    false
                ),
                false,
                false,
                emptyList(),
                false,
                false,
                false
            )
        ) }
        // The screen reads the state holder directly; its events are ignored here.
        TrustFormScreen(
            state = state,
            onEvent = {}
        )
    }

    /**
     * fillMaxSize makes the theme background cover the whole window, and `lambda-1` is passed
     * directly as the Surface content.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
