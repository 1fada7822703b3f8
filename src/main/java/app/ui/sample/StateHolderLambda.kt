/*
 * Renders the help screen from a fixed remembered state, discarding every event it emits.
 */
package app.ui.sample

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import runtime.strings.StringDecoder

internal object StateHolderLambda {
    // Events are ignored here.
    private fun forwardEvent(event: MemberSupportUi.SupportEvent) {
    }

    @Composable
    operator fun invoke() {
        // Remembered so the state survives recomposition rather than resetting.
        val state = remember {
            mutableStateOf(
                MemberSupportUi.MemberSupportState(
                    false,
                    5,
                    false,
                    StringDecoder.decode("YMup")
                )
            )
        }
        // Remembered so recompositions pass the same handler instance.
        val onEvent = remember { this::forwardEvent }
        helpScreen(state, onEvent)
    }
}
