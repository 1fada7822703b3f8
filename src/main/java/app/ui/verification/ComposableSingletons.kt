/*
 * Holds fixed composable lambdas that show the verification content with local state and no event
 * handling, optionally on a full-screen surface.
 */
package app.ui.verification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Suppress("kotlin:S100")
internal object ComposableSingletons {
    // Verification content with a fixed initial state and a no-op event handler.
    val lambda1: @Composable () -> Unit = {
        VerificationContent(
            state = remember {
                // remember keeps one state across recompositions; with onEvent ignoring
                // everything, it never leaves its initial values.
                mutableStateOf(
                    VerificationContract.VerificationState(
                        isLoading = false,
                        showCancelVerificationDialog = false
                    )
                )
            },
            onEvent = {}
        )
    }

    /**
     * Fills the screen with the theme's background colour and draws lambda1 on top.
     */
    val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
