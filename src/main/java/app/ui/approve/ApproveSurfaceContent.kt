/*
 * Renders ApproveContent inside a Surface with the theme background colour, passing it a state
 * holder and an event callback that are both remembered.
 */
package app.ui.approve

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.core.feature.auth.result.model.LoginDeviceInfo
import runtime.strings.StringDecoder

// Approve screen on a background-coloured surface, fed with fixed sample request info and a no-op event handler
internal val approveSurfaceContent: @Composable () -> Unit = {
    Surface(color = MaterialTheme.colorScheme.background) {
        // remember keeps one MutableState across recompositions, so the sample request info is
        // built and decoded only once while this stays in composition.
        val state = remember {
            mutableStateOf(
                MobileApproveContract.MobileApproveState(
                    false,
                    false,
                    LoginDeviceInfo(
                        true,
                        StringDecoder.decode("YFhy"),
                        StringDecoder.decode("YFh8"),
                        StringDecoder.decode("YFhk"),
                        StringDecoder.decode("YFhQ"),
                        StringDecoder.decode("YFh7"),
                        StringDecoder.decode("YFhp"),
                        StringDecoder.decode("YFhP"),
                    ),
                ),
            )
        }
        // The callback drops every event, so nothing here ever changes the state and the screen
        // keeps its initial not-loading values.
        val onEvent = remember<(MobileApproveContract.MobileApproveEvent) -> Unit> { {} }
        ApproveContent(state, onEvent)
    }
}
