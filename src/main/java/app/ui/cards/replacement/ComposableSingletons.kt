/*
 * Renders the card replacement screen with fixed state and an action handler that ignores every
 * action, inside a full-size themed Surface. lambda2 passes lambda1 as the Surface content.
 */
package app.ui.cards.replacement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

/**
 * Both lambdas are built once, when this object is initialized, and are shared by every caller.
 */
object ComposableSingletons {

    // Fixed state and a no-op action handler for the replacement screen
    internal val lambda1: @Composable () -> Unit = {
        val state = remember { mutableStateOf(CardReplacementContract.ReplacementState(false, StringDecoder.decode("YNN1"), false, CardReplacementContract.ReplacementReason.LOST_OR_STOLEN)) }
        val action = remember { { it: CardReplacementContract.ReplacementAction -> } }
        CardReplacementScreen(state, action)
    }

    /**
     * Fills all available space with the theme's background colour before drawing lambda1 on top.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
