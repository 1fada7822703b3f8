/*
 * Shows StatsScreen in the Compose preview, wrapped in the Material theme and a full-size
 * background surface, with a fixed settings state and an event handler that ignores every event.
 */
package app.ui.investments.viewmodel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import ui.investments.RebalanceFrequency
import app.ui.investments.viewmodel.RebalanceSettings as StatsContract
import runtime.strings.StringDecoder

@Preview
@Composable
private fun StatsScreenPreview() {
    MaterialTheme {
        // The surface fills the preview and paints the theme background behind the screen.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // Fixed sample state so the screen can be rendered without a view model
            val state = remember {
                // Arguments are positional, so their order must follow the SettingsViewState
                // constructor; remember creates this state once rather than on every
                // recomposition.
                mutableStateOf(
                    StatsContract.SettingsViewState(
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        StringDecoder.decode("YN45"),
                        false,
                        StringDecoder.decode("YN4N"),
                        StringDecoder.decode("YN4F"),
                        emptyList(),
                        RebalanceFrequency.THREE_MONTHS,
                        false
                    )
                )
            }
            // The empty onEvent lambda drops every event, so the state never changes here.
            StatsScreen(state = state, onEvent = {})
        }
    }
}
